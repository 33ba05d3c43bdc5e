// Stand-in for the patched Retrofit's retrofit.http.JsonField: not the real library annotation.
// Marks a parameter of an all-JsonField POST method as one key of the JSON body, which
// common/api/ApiRequestInterceptor builds.
package retrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
    String value();
}
