// Stand-in for databinding-runtime's androidx.databinding.DataBindingComponent: the interface a
// build generates to carry instance binding adapters. This app has none, so it stays empty.
package androidx.databinding;

public interface DataBindingComponent {
}
