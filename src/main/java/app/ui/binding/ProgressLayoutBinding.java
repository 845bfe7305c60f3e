/*
 * Binding for the layout_progress layout, whose only located view is a progress bar; it has no
 * variables. Both inflate overloads build it from that layout resource, and the three-argument one
 * uses the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
    protected ProgressLayoutBinding(Object _bindingComponent, View root, int localFieldCount, ProgressBar progressBar) {
        // The progress bar argument is accepted but not kept in a field.
        super(_bindingComponent, root, localFieldCount);
    }

    public static ProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return (ProgressLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_progress, root, attachToRoot, _bindingComponent);
    }

}
