// Replacement for androidx.databinding.DataBindingComponent, which the data-binding compiler writes
// into each app (no registry serves it), written from its callers: this app declares no binding
// adapters that need instances, so the component has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
