package androidx.databinding;

/**
 * The binding component type; this app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
