/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

/** A form whose pages come and go while the document is open. */
public class KVisualDynamicForm extends VisualForm {

    private static final long serialVersionUID = 1L;
}
