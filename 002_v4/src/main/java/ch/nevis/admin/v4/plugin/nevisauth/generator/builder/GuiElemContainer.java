package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

/**
 * A class that keeps {@link GuiElem}s.
 */
public interface GuiElemContainer {

  /**
   * Adds a new GUI element to this GUI.
   *
   * @param name of the GUI element.
   * @param type of the GUI element.
   * @return the created instance of {@link GuiElem}
   */
  GuiElem addGuiElem(String name, String type);

  /**
   * Adds a new GUI element to this GUI.
   *
   * @param nodeName of the GUI element.
   * @param name     of the GUI element.
   * @param type     of the GUI element.
   * @return the created instance of {@link GuiElem}
   */
  GuiElem addGuiElem(String nodeName, String name, String type);
}
