/*
 * Holds a link's app-link flag and optional detail text, and renders them as a label.
 */
package app.link;

import org.jetbrains.annotations.NotNull;

public final class LinkStatus {
    public final String detail;

    public final boolean appLink;

    public LinkStatus(final String detail, final boolean appLink) {
        this.detail = detail;
        this.appLink = appLink;
    }

    @NotNull
    @Override
    public final String toString() {
        String status = appLink ? "Applink" : "Unclassified";
        // A null detail gives just the label; for example, detail "x" with appLink false gives
        // "Unclassified(x)".
        return detail != null ? status + "(" + detail + ")" : status;
    }
}
