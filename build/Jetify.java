// Rewrites a library written against the old support library (android.support.*) to AndroidX,
// with Jetifier's own processor and default mapping. Args: <in.aar> <out.aar>.
// Run by build/unpack-aars.sh as a single-file program (java -cp <jetifier jars> Jetify.java).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // the processor's defaults: not reversed, not the support library itself, fall back on
        // missing types, no ambiguous packages, keep signatures
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        p.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
