package io.calvaza.app.views.textview.collapsible;

/**
 * Listener notified when collapse/expand is going to happen. Both methods return boolean
 * to change the state of the text view ({@link CollapsibleTextView#isCollapsed()}).
 */
public interface CollapsibleTextViewListener {

    /**
     * Called before collapsing the text view.
     *
     * @return true to keep the text view in the expand state, false to collapse it.
     */
    boolean onCollapse(CollapsibleTextView collapsibleTextView);

    /**
     * Called before expanding the text view.
     *
     * @return true to keep the text view in the collapsed state, false to expand it.
     */
    boolean onExpand(CollapsibleTextView collapsibleTextView);
}
