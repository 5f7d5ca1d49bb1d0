/*
 * Gives hand-written bindings a base where every generated-binding hook does nothing: no variable
 * is accepted, no field change triggers a rebind and nothing is ever pending.
 */
package android.databinding;

import android.view.View;

/**
 * 说明：手写绑定类的基类。布局里没有绑定表达式，绑定类只持有布局中的控件，
 * 所以数据绑定编译器本应生成的方法都没有要做的事
 */
public abstract class LayoutBinding extends ViewDataBinding {

    protected LayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 says the binding observes no local fields; setRootTag then stores the binding
        // on its root view so it can be looked up from that view.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
