package androidx.databinding;

import android.util.Log;

/**
 * Stands in for the mapper the data-binding compiler generates; DataBindingUtil creates it and
 * it hands every layout lookup on to the app's hand-written app.binding.AppBinderMapper.
 * The app's mapper is loaded by name, so this class builds apart from it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    try {
      // Loaded by name; if the class or its no-argument constructor is missing, the error is only
      // logged and no app mapper is added.
      addMapper((DataBinderMapper) Class.forName("app.binding.AppBinderMapper")
          .getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException e) {
      Log.e("DataBinderMapperImpl", "app.binding.AppBinderMapper could not be loaded", e);
    }
  }
}
