package androidx.databinding;

/**
 * Stands in for the interface the data-binding compiler generates. The app declares no binding
 * adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
