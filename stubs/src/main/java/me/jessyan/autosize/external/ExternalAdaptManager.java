// Stand-in for AndroidAutoSize's ExternalAdaptManager, which no registry serves: names the
// Activities (of other libraries) that screen adaptation must leave alone. The stand-in adapts
// no screen, so the names are not kept.
package me.jessyan.autosize.external;

public class ExternalAdaptManager {

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        return this;
    }
}
