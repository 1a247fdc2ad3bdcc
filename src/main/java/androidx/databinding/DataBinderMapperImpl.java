package androidx.databinding;

/**
 * The mapper DataBindingUtil loads; normally written by the data-binding compiler.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Every binding lookup is handed to the app module's mapper.
        addMapper(new com.jaltezo.zx.DataBinderMapperImpl());
    }
}
