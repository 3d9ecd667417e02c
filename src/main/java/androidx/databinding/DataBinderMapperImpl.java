package androidx.databinding;

/**
 * Entry mapper that DataBindingUtil instantiates: it merges the app's mapper (and, through it, the
 * mappers of the binding libraries it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.peldavik.kiwari.DataBinderMapperImpl());
    }
}
