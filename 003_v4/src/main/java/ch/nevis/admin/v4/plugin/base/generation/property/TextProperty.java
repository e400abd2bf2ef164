/*
 * Multi-line text property with required, syntax and secret parameters, where required drives
 * isRequired; mapping input is flattened into text and loaded like a plain string.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;

import java.util.Map;

@Plugin(value = "Multi-line Text", description = "A text with newlines and optional syntax support")
@UIComponent("TextPropertyComponent")
public class TextProperty extends StringPropertyBase {

    @Parameter
    private boolean required;

    @Parameter
    private String syntax;

    @Parameter
    private Boolean secret;

    @Override
    public boolean isRequired() {
        return required;
    }

    /**
     * Each entry becomes a line 'key: value' preceded by a newline, so {a: 1} yields '\na: 1'. The
     * value part is the Node's toString output. The result goes through the normal loadText
     * validation.
     */
    @Override
    protected void loadMapping(MappingNode value) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Node> entry : value.entries()) {
            sb.append("\n").append(entry.getKey()).append(": ").append(entry.getValue());
        }

        loadText(sb.toString());
    }
}
