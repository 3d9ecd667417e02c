package androidx.databinding;

/**
 * The app's binding component: the data-binding build generates it with one getter per class of
 * instance binding adapters. The app's layouts use only static adapters, so it declares none.
 */
public interface DataBindingComponent {
}
