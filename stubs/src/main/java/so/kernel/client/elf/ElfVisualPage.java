/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client.elf;

import so.kernel.client.KVisualPage;

/** A page laid out with ELF field widgets. */
public class ElfVisualPage extends KVisualPage {

    private static final long serialVersionUID = 1L;

    public static final ElfFieldPool elfFieldPool = new ElfFieldPool();
}
