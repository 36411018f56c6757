// Stands in for jVSTwRapper's class of this name: the editor's runner, which the plug-in only hands on.
package jvst.wrapper.gui;

public class VSTPluginGUIRunner {
}
