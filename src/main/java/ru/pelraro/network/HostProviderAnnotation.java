package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime so reflection can read it, and inherited by subclasses of an annotated
 * class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Inherited
public @interface HostProviderAnnotation {

    /**
     * @return ключ в конфиге
     */
    String prefKey();

    boolean forceProvider() default false;

    String defHostStrRes() default "";

    /**
     * @return код ресурса для хоста
     * @see #defHostStrRes()
     */
    int defHost() default 0;


    String defSchemeStrRes() default "";

    /**
     * @return код ресурса для протокола
     * @see #defSchemeStrRes()
     */
    int defScheme() default 0;
    boolean needPlatformParams() default true;
    boolean needSign() default true;

    boolean needUserAgent() default true;
}
