// Stand-in for Realm Java's io.realm.RealmObjectSchema: one class of a stored schema, with its fields and their types.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, String> fieldTypes = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    private RealmObjectSchema addField(String fieldName, String type) {
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fieldTypes.put(fieldName, type);
        return this;
    }

    /**
     * Any class is accepted and kept by its simple name; Realm rejects field types it cannot
     * store.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return addField(fieldName, fieldType.getSimpleName());
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addField(fieldName, "RealmList<" + objectSchema.getClassName() + ">");
    }
}
