/*
 * Holds a generic type as a canonical Type, together with its raw class and a hash cached at
 * construction, and bases equality and text on Gson's type helpers. One constructor takes the Type
 * directly. The no-argument one reads the first type argument of the runtime class's generic
 * superclass.
 */
package app.type.token;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public final class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type canonicalType;
    public final int hashCodeValue;

    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A superclass that is a plain Class has no type arguments, so the constructor throws
        // "Missing type parameter."
        if (!(superclass instanceof Class)) {
            this.canonicalType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
            this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.canonicalType);
            // The hash is computed once from the canonical type, so hashCode agrees with equals,
            // which also compares canonical types.
            this.hashCodeValue = this.canonicalType.hashCode();
            return;
        }
        throw new RuntimeException("Missing type parameter.");
    }

    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        this.canonicalType = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.canonicalType);
        this.hashCodeValue = this.canonicalType.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares full canonical types rather than raw classes, so tokens for List<String> and
        // List<Integer> are not equal.
        return (obj instanceof TypeToken) && $Gson$Types.equals(this.canonicalType, ((TypeToken) obj).canonicalType);
    }

    @Override
    public final int hashCode() {
        return this.hashCodeValue;
    }

    @Override
    public final String toString() {
        // Gives the full generic form, such as java.util.List<java.lang.String>, rather than only
        // the raw class name.
        return $Gson$Types.typeToString(this.canonicalType);
    }
}
