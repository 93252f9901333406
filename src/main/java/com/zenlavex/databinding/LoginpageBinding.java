/*
 * Abstract binding for the loginpage layout that holds seven view references as final fields. The
 * constructor fills them once, from views a concrete subclass has already located. Every static
 * factory passes R.layout.loginpage to the data binding library, either inflating a new hierarchy
 * through inflateInternal or wrapping an existing view through bind, and the library returns the
 * subclass matching the resource used. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package com.zenlavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlavex.R;

public abstract class LoginpageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final Button buttonid;

  @NonNull
  public final ImageView imgid;

  @NonNull
  public final EditText pass;

  @NonNull
  public final TextView txtNewUserID;

  @NonNull
  public final TextView txtforgetID;

  @NonNull
  public final TextView version;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the subclasses here
   * pass 0.
   */
  protected LoginpageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout back, Button buttonid, ImageView imgid, EditText pass, TextView txtNewUserID,
      TextView txtforgetID, TextView version) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.buttonid = buttonid;
    this.imgid = imgid;
    this.pass = pass;
    this.txtNewUserID = txtNewUserID;
    this.txtforgetID = txtforgetID;
    this.version = version;
  }

  @NonNull
  public static LoginpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.loginpage, root, attachToRoot, component)
   *
   */
  @NonNull
  @Deprecated
  public static LoginpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginpageBinding>inflateInternal(inflater, R.layout.loginpage, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static LoginpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.loginpage, null, false, component)
   *
   */
  @NonNull
  @Deprecated
  public static LoginpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoginpageBinding>inflateInternal(inflater, R.layout.loginpage, null, false, component);
  }

  public static LoginpageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.<ViewDataBinding>bind(view, component)
   *
   */
  @Deprecated
  public static LoginpageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a loginpage hierarchy; the library resolves its binding from
    // R.layout.loginpage, and the result is cast to this type.
    return (LoginpageBinding)bind(component, view, R.layout.loginpage);
  }
}
