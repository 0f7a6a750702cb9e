/*
 * Provides the app's shared JSON instance, derived from the library's default configuration, and
 * turns a chapter number into a compact text key. MofuJson is fixed when the class loads.
 */
package party.blanket.mofu.data;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

import kotlinx.serialization.json.ClassDiscriminatorMode;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonConfiguration;
import kotlinx.serialization.json.JsonImpl;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import okio.Path$Companion;

public abstract class ModelsKt {
    public static final JsonImpl MofuJson;

    static {
        Json defaultInstance = Json.Default;
        defaultInstance.getClass();
        JsonConfiguration jsonConfiguration = defaultInstance.configuration;
        String indent = jsonConfiguration.prettyPrintIndent;
        String classDiscriminator = jsonConfiguration.classDiscriminator;
        ClassDiscriminatorMode classDiscriminatorMode = jsonConfiguration.classDiscriminatorMode;
        boolean useAlternativeNames = jsonConfiguration.useAlternativeNames;
        Path$Companion serializersModule = defaultInstance.serializersModule;
        boolean exceptionsWithDebugInfo = jsonConfiguration.exceptionsWithDebugInfo;
        // Indent, discriminator, alternative-name, debug-info settings and the serializers module
        // come from Json.Default, while the other settings are fixed values. The new configuration
        // is built only when the default indent is four spaces; otherwise class loading ends with
        // an exception and MofuJson is never set.
        if (indent.equals("    ")) {
            JsonConfiguration jsonConfiguration2 = new JsonConfiguration(true, false, indent, true, classDiscriminator, useAlternativeNames, classDiscriminatorMode, exceptionsWithDebugInfo);
            MofuJson = new JsonImpl(jsonConfiguration2, Objects.requireNonNull(serializersModule));
        } else {
            _UtilJvmKt$$ExternalSyntheticLambda0.m$1("Indent should not be specified when default printing mode is used");
            throw null;
        }
    }

    /**
     * Whole numbers print without a fraction, so 12.0 gives "12". Others go through BigDecimal, so
     * 12.5 gives "12.5" and 0.00001 gives "0.00001" rather than exponent form. NaN and infinities
     * fail the first test and reach BigDecimal.valueOf, which throws NumberFormatException.
     */
    public static final String chapterKey(double d) {
        String valueOf;
        if (d % 1.0d == 0.0d) {
            valueOf = String.valueOf((long) d);
        } else {
            BigDecimal bigDecimal = BigDecimal.valueOf(d);
            BigDecimal stripTrailingZeros = bigDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : bigDecimal.stripTrailingZeros();
            valueOf = stripTrailingZeros.toPlainString();
        }
        valueOf.getClass();
        return valueOf;
    }
}
