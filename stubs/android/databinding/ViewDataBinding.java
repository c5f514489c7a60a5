// Stand-in for the data binding runtime's base class, which no registry serves: it only holds the
// root view of a bound layout, which is all the project's binding classes need.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * The data binding runtime's constructor also takes a binding component and a count of local
     * fields, while this one takes only the root.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
