/*
 * Collapsible text view listener that declines both collapse and expand by returning false.
 * Subclasses such as the reader-launching listener override only the callback they handle.
 */
package io.calvaza.app.views.listeners.textview.collapsible;

import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextViewListener;

public class NoOpCollapsibleTextViewListener implements CollapsibleTextViewListener {

    @Override
    public boolean onCollapse(CollapsibleTextView collapsibleTextView) {
        return false;// we do not handle this.
    }

    @Override
    public boolean onExpand(CollapsibleTextView collapsibleTextView) {
        return false;// we do not handle this.
    }
}
