/* Stand-in for the host's application server, written from this project's callers: the numbering series middle events. */
package so.kernel.server;

/** Numbering series (annual plan, case file, working paper): 2084, the stored series of year YER (its keys) or none (type 3). */
public class SerialServer implements Server.Module {

    static final String[] SERIES = {"un.asypca.serial.annualplan.D_AnnualSer", "un.asypca.serial.casefile.D_CaseSer",
            "un.asypca.serial.paper.D_PaperSer"};

    public void register(Server s) {
        for (String series : SERIES) {
            s.on(series, 2084, s.exists(series));
        }
    }
}
