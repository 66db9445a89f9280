/*
 * Stand-in for ikidou's TypeBuilder (not served), under the obfuscated name the code calls:
 * a(raw) = newInstance, c(arg) = addTypeParam, b() = build. It builds the parameterized type
 * raw<arg, ...> that Gson reads generic JSON with.
 */
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class a_2 {
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private a_2(Class<?> raw) {
        this.raw = raw;
    }

    public static a_2 a(Class<?> raw) {
        return new a_2(raw);
    }

    public a_2 c(Type arg) {
        args.add(arg);
        return this;
    }

    public Type b() {
        final Type[] arguments = args.toArray(new Type[0]);
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public String toString() {
                return raw.getName() + Arrays.toString(arguments).replace('[', '<').replace(']', '>');
            }
        };
    }
}
