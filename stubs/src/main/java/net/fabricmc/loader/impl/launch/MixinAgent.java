// Stand-in for Fabric Loader's class loading (Fabric is not available here): a Java agent that
// boots the real Mixin library with the mod's mixin configs and passes every class it loads through
// Mixin's transformer. Start the JVM with -javaagent:<this jar>.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    /** "mixin -> target" for every mixin applied, in order. */
    public static final List<String> APPLIED = new CopyOnWriteArrayList<>();
    /** Every error Mixin logged or threw while applying; empty when all went well. */
    public static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/", "com/llamalad7/", "com/google/", "org/slf4j/", "org/junit/", "org/apache/",
        "org/opentest4j/", "net/fabricmc/loader/impl/launch/"};

    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        System.setProperty("mixin.service", MixinServiceAgent.class.getName());
        MixinBootstrap.init();
        FabricLoaderImpl.readModJson().getAsJsonArray("mixins").forEach(c -> Mixins.addConfiguration(c.getAsString()));
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinServiceAgent.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new MixinAgent(transformer));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || className == null) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return null;
            }
        }
        try {
            String name = className.replace('/', '.');
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            FAILURES.add(className + ": " + t);
            t.printStackTrace();
            return null;
        }
    }
}
