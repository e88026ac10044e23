// Stand-in for databinding-runtime's androidx.databinding.DataBinderMapper: the base of the
// per-module tables that turn a layout id and its inflated views into a binding object.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding for a layout inflated into one root view, or null if this mapper does not own the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The same for a layout whose root is a merge of several views. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id for a root tag such as "layout/name_0", or 0 if the tag is not this mapper's. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id, or null if this mapper does not know it. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on; they are asked when this one has no answer. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
