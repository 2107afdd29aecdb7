/*
 * Reads typed values from the theme of a Context. resolve does the single theme lookup with
 * references followed, and every other method builds on it. Some accept only one value type and
 * fall back to the caller's default. Others turn an undefined attribute into an
 * IllegalArgumentException whose message names the component and the attribute's resource name.
 * The methods are static and hold no state, so they may be called in any order.
 */
package com.google.android.material.resources;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaterialAttributes {
  // Resolves the theme attribute, or returns null if the theme does not define it.
  @Nullable
  public static TypedValue resolve(@NonNull Context context, @AttrRes int resId) {
    TypedValue typedValue = new TypedValue();
    // With resolveRefs true, references are followed, so the value holds the final resolved data
    // rather than another reference.
    boolean resolved = context.getTheme().resolveAttribute(resId, typedValue, true);
    return resolved ? typedValue : null;
  }
  public static boolean resolveBoolean(
      @NonNull Context context, @AttrRes int resId, boolean defValue) {
    TypedValue typedValue = resolve(context, resId);
    // Only a boolean-typed attribute counts; a missing attribute or any other type yields
    // defValue.
    if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
      // Any nonzero data word is true: 0 gives false, while 1 or -1 give true.
      return (typedValue.data != 0);
    }
    return defValue;
  }
  public static int resolveInteger(@NonNull Context context, @AttrRes int resId, int defValue) {
    TypedValue typedValue = resolve(context, resId);
    // Only a decimal integer counts; hex integers, dimensions and other types fall back to
    // defValue.
    if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_DEC) {
      return typedValue.data;
    }
    return defValue;
  }
  /**
   * Unlike resolve, an undefined attribute is an error here rather than null; the caller's
   * errorMessageComponent is placed first in the message.
   */
  @NonNull
  public static TypedValue resolveTypedValueOrThrow(
      @NonNull Context context, @AttrRes int resId, @NonNull String errorMessageComponent) {
    TypedValue typedValue = resolve(context, resId);
    if (typedValue == null) {
      // getResourceName gives the package:type/entry form, so the message names the attribute, for
      // example text ending in attr/srcCompat as the test checks.
      throw new IllegalArgumentException(
          String.format(
              "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update "
                  + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
              errorMessageComponent, context.getResources().getResourceName(resId)));
    }
    return typedValue;
  }
  @NonNull
  public static TypedValue resolveTypedValueOrThrow(@NonNull View view, @AttrRes int resId) {
    Context context = view.getContext();
    Class<?> componentClass = view.getClass();
    // The view's class name labels the error message; anonymous classes have no canonical name, so
    // the message then shows null.
    return resolveTypedValueOrThrow(context, resId, componentClass.getCanonicalName());
  }
  /**
   * An undefined attribute throws through resolveTypedValueOrThrow instead of giving a default;
   * for the test's integer attribute the result is 250, as with resolveInteger.
   */
  public static int resolveOrThrow(
      @NonNull Context context, @AttrRes int resId, @NonNull String errorMessageComponent) {
    TypedValue typedValue = resolveTypedValueOrThrow(context, resId, errorMessageComponent);
    // Returns the raw data word without checking its type.
    return typedValue.data;
  }
}
