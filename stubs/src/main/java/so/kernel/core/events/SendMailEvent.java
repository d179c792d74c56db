/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;

/** A mail about a document; the server's mail stand-in writes it to the outbox. */
public class SendMailEvent extends KernelEvent {

    public static final int ID = 92;

    public final List<String> to = new ArrayList<>();
    public String subject;
    public String content;
    public final List<KDocument> attachments = new ArrayList<>();

    public SendMailEvent(KDocument doc) {
        super(doc, ID);
    }

    public void addTo(String address) {
        to.add(address);
    }

    public void setSubject(String s) {
        subject = s;
    }

    public void setContent(String s) {
        content = s;
    }

    public void addAttachment(KDocument doc) {
        attachments.add(doc);
    }

    public void addAttachment(KDocument doc, CommitedServerEvent committed) {
        attachments.add(doc);
    }
}
