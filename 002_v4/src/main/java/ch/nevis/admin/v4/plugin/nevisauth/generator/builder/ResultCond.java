/*
 * Records one result condition of an authentication state: a node keyed by the user event under
 * the state signature, whose Name requirement carries the event itself. Optional settings for the
 * next state, the authentication level and start-over are added by chainable methods. Each of them
 * pins one child requirement and returns the same builder.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ValueFactory;

import java.util.Objects;

public class ResultCond extends BaseBuilder {
	public static final String NODE = "ResultCond";
	static final String NAME = "Name";
	public static final String NEXT = "Next";
	private static final String AUTH_LEVEL = "AuthLevel";
	private static final String START_OVER = "StartOver";

	private final Signature signature;


	public ResultCond(RequirementsAggregator aggregator,
	                  String userEvent,
	                  Signature authStateSignature) {
		// A plain string is wrapped by ValueFactory.mustBe, so callers passing a String get a
		// fixed-value Name requirement.
		this(aggregator, ValueFactory.mustBe(userEvent), authStateSignature);
	}


	public ResultCond(RequirementsAggregator aggregator,
	                  Value<String> userEvent,
	                  Signature authStateSignature) {
		super(aggregator);
		Objects.requireNonNull(userEvent, "name must not be null");

		// Colons are stripped only from the key, while the Name requirement keeps the full value.
		// For example, event "a:b" is keyed "ab" but its Name stays "a:b".
		this.signature = authStateSignature.at(NODE, userEvent.getValue().replace(":", ""));

		final RequirementBuilder nameBuilder = newRequirementBuilder(signature.at(NAME));
		nameBuilder.value(userEvent);
	}


	/**
	 * Package-private, so only builders in this package can set the following state.
	 */
	ResultCond withNext(String next) {
		final RequirementBuilder nextBuilder = newRequirementBuilder(signature.at(NEXT));
		nextBuilder.mustBe(next);
		return this;
	}

	public ResultCond withAuthLevel(String authLevel) {
		final RequirementBuilder builder = newRequirementBuilder(signature.at(AUTH_LEVEL));
		builder.mustBe(authLevel);
		return this;
	}

	public ResultCond withStartOver(Boolean startOver) {
		final RequirementBuilder builder = newRequirementBuilder(signature.at(START_OVER));
		builder.mustBe(startOver);
		return this;
	}
}
