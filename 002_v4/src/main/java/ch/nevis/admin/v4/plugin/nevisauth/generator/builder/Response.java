/*
 * Records one response of an authentication state, keyed by its value under the state signature,
 * and nests GUI and argument builders under it. The status and cookie setters are shortcuts: each
 * adds an argument with a fixed name and passes the given text to its value.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class Response extends BaseBuilder {
	public static final String NODE = "Response";
	private static final String VALUE = "Value";

	private final Signature signature;


	public Response(RequirementsAggregator aggregator,
	                String value,
	                Signature authStateSignature) {
		super(aggregator);
		Objects.requireNonNull(value, "value must not be null");

		// Uses the literal "Response", which equals NODE, so the key matches that constant.
		this.signature = authStateSignature.at("Response", value);

		final RequirementBuilder valueBuilder = newRequirementBuilder(signature.at(VALUE));
		valueBuilder.mustBe(value);
	}

	public Gui addGui(String apRef) {
		return new Gui(aggregator, apRef, signature);
	}

	public Arg addArg(String name) {
		return new Arg(aggregator, name, signature);
	}

	/**
	 * The argument name is fixed, so only the status text varies between calls.
	 */
	public void setStatus(String status) {
		addArg("ch.nevis.isiweb4.response.status")
				.withValue(status);
	}

	public void setCookie(String cookie) {
		addArg("ch.nevis.isiweb4.response.header.Set-Cookie")
				.withValue(cookie);
	}
}
