// Stand-in for androidx.databinding:viewbinding (not served by the registry).
package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx.databinding:viewbinding (not served by the registry); PermissionX's generated bindings implement it. */
public interface ViewBinding {
    View getRoot();
}
