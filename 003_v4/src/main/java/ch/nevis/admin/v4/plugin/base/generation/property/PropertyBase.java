/*
 * Drives the shared load-and-validate cycle for configuration properties. A Node is dispatched by
 * type to load methods that subclasses turn into values from text, after which subclasses decide
 * validity. Scalars are converted to text, so most subclasses only implement loadText; sequences
 * are loaded element by element, and maps are rejected. Problems become issues in the current
 * issue registry through info, warn and error, and secret references in text can be replaced using
 * the injected secretMap.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Inject;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeType;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.property.Property;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;

/**
 * Abstract base class implementing the lifecycle of validating the configuration of
 * properties.
 * <p>
 * The lifecycle is as follows:
 *  1) {@link #loadAndValidate(Node)} is called
 *  2) {@link #reset()} is called, values must be initialized to default values
 *  3) {@link #load(Node)} is called, which dispatches to the respective <code>load...()</code> method
 *  4) {@link #isValid()} is called, which should return true if the configuration is valid
 *  5) If loading fails or the configuration is not valid, {@link #reset()} is called again
 * <p>
 * This base class contains fields which are available for all properties, and the lifecycle logic.
 *
 * @param <T> type of a single value
 */
abstract class PropertyBase<T> implements Property {
    
	private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(PropertyBase.class);

	@Inject
	protected boolean variableReference;

	@Inject
	protected Map<String, String> secretMap;

	/**
	 * Set to true in loadAndValidate after isValid succeeds; subclasses may also set it.
	 */
	protected boolean valid;

	protected boolean warnSecretExposure;
	
	public PropertyBase() {
	}

	/**
	 * reset runs first, so values from an earlier call never mix with the new ones. A
	 * PropertyValidationException from loading becomes an ERROR issue followed by reset, skipping
	 * isValid and the warnSecretExposure update. Other exceptions propagate.
	 */
	public void loadAndValidate(Node node) {
		reset();
		try {
			load(node);
		} catch (PropertyValidationException e) {
			LOG.trace("unable to load property", new Object[]{e});
			error(e.getMessage());
			reset();
			return;
		}

		if (isValid()) {
			this.valid = true;
		} else {
			reset();
		}
		
		// True only when KubernetesUtil reports a Kubernetes deployment and secretMap is
		// non-empty.
		this.warnSecretExposure = KubernetesUtil.isKubernetesDeployment() && this.secretMap != null && !this.secretMap.isEmpty();
	}

	/**
	 * Replaces every occurrence of each key, in map iteration order. Null stays null, and text is
	 * returned unchanged when no secrets are known.
	 */
	protected String getResolvedText(String text) {
		if (text == null) {
			return null;
		}
		if (this.secretMap == null || this.secretMap.isEmpty()) {
			return text;
		}
		String result = text;
		for (Map.Entry<String, String> entry : this.secretMap.entrySet()) {
			String secretRef = entry.getKey();
			String secretValue = entry.getValue();
			result = result.replace(secretRef, secretValue);
		}
		return result;
	}

	/**
	 * A missing node is an error only for required properties; otherwise nothing is loaded.
	 */
	protected void load(Node node) {
		if (node == null) {
			if (isRequired()) {
				throw new PropertyValidationException("This field is required.");
			}
			return;
		}

		NodeType type = node.getType();
		if (NodeType.STRING == type) {
			loadText(node.asText());
		} else if (NodeType.BOOLEAN == type) {
			loadBoolean(node.asBoolean());
		} else if (NodeType.DOUBLE == type) {
			loadDouble(node.asDouble());
		} else if (NodeType.LONG == type) {
			loadLong(node.asLong());
		} else if (NodeType.SEQUENCE == type) {
			loadSequence(node.asSequence());
		} else if (NodeType.MAP == type) {
			loadMapping(node.asMapping());
		} else {
			String detail = MessageFormat.format("Cannot load property from value of type {0}.", new Object[]{node.getType()});
			throw new PropertyValidationException(detail);
		}
	}

	protected abstract boolean isRequired();

	/**
	 * Each element goes through load, so nested sequences are flattened and a null element goes
	 * through the required check.
	 */
	protected void loadSequence(SequenceNode nodes) {
		for (Node node : nodes) {
			load(node);
		}
	}

	protected abstract void loadText(String text);

	protected void loadBoolean(Boolean value) {
		if (value == null) {
			throw new PropertyValidationException("This field is required.");
		}
		loadText(value.toString());
	}

	/**
	 * Double.toString is used, so 8080.0 arrives as "8080.0", which PortProperty's integer parsing
	 * rejects.
	 */
	protected void loadDouble(Double value) {
		if (value == null) {
			throw new PropertyValidationException("This field is required.");
		}
		loadText(value.toString());
	}

	protected void loadLong(Long value) {
		if (value == null) {
			throw new PropertyValidationException("This field is required.");
		}
		loadText(value.toString());
	}

	protected void loadMapping(MappingNode value) {
		if (value == null) {
			throw new PropertyValidationException("This field is required.");
		}
		String detail = MessageFormat.format("Cannot load property from value of type {0}.", new Object[]{NodeType.MAP});
		throw new PropertyValidationException(detail);
	}

	protected abstract boolean isValid();

	protected abstract void reset();

	/**
	 * A null message throws NullPointerException before any issue is added.
	 */
	private static void issue(String message, IssueSeverity severity) {
		Objects.requireNonNull(message);
		Current.issueRegistry()
				.addNewIssue(severity, IssueCode.PROPERTY_VALIDATION_FAILURE)
				.detail(message).build();
	}

	protected static void info(String detail) {
		issue(detail, IssueSeverity.INFO);
	}

	protected static void warn(String detail) {
		issue(detail, IssueSeverity.WARNING);
	}

	protected static void error(String detail) {
		issue(detail, IssueSeverity.ERROR);
	}

	protected boolean isValidValue(T value) {
		return true;
	}

	/**
	 * The string "null" counts as missing, like a real null.
	 */
	protected void assertNotNull(Object input) {
		if ((input == null) || (input.equals("null"))) {
			throw new PropertyValidationException("This field is required.");
		}
	}

	public boolean usesVariable() {
		return this.variableReference;
	}
}
