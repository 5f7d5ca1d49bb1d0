package android.databinding;

/**
 * 说明：数据绑定的组件接口（构建时本应生成）；本项目没有绑定适配器，所以没有成员
 */
public interface DataBindingComponent {
}
