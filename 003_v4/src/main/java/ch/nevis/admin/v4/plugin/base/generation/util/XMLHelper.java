/*
 * Provides one shared instance that marshals JAXB-annotated objects either into a string fragment
 * or into an artifact's output stream. JAXB contexts are reused from a bounded per-class cache
 * whose size comes from a property. For artifacts, it writes the XML declaration and an optional
 * DTD line by hand before the fragment, can add a schema location, and adds author comments
 * through XMLAuthorshipAnnotator when a tracker is given and source emission is on. Marshalling
 * failures become issues in the current registry. It also reads boolean sort switches from the
 * inventory and scans serialized XML for multi-valued service expressions.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.service.property.PropertyName;
import ch.nevis.admin.v4.core.api.service.property.PropertyProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Helper for XML structure document generation.
 *
 */
public class XMLHelper {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(XMLHelper.class);
    /**
     * Built when the class loads, so the property and log services must already be available the
     * first time this class is used.
     */
    private static final XMLHelper INSTANCE = new XMLHelper();
    /**
     * Maps each node class to its JAXB context and is reached only through the synchronized
     * getJAXBContext.
     */
    private final BoundedCache<Class<?>, JAXBContext> contextCache;

    private XMLHelper() {
        // enforce singleton
        PropertyProvider propertyProvider = ServiceProvider.get(PropertyProvider.class);
        // Uses 20 contexts when the property is not set.
        int cacheSize = propertyProvider.getInteger(PropertyName.NEVISADM_MAX_CACHE, 20);
        contextCache = new BoundedCache<>(cacheSize, ServiceProvider.get(LogService.class).getLogger(XMLHelper.class));
    }

    public static XMLHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the value of the {@link PropertyName#NEVISADM_EMIT_SOURCES} property, <code>true</code> if not set
     */

    public boolean emitSources() {
        return ServiceProvider.get(PropertyProvider.class).getBoolean(PropertyName.NEVISADM_EMIT_SOURCES, true);
    }

    private static JAXBContext newContext(final Class<?> clazz) {
        try {
            return JAXBContext.newInstance(clazz);
        } catch (final JAXBException e) {
            // Wrapped as unchecked so that newContext fits computeIfAbsent; the string marshall
            // only catches JAXBException, so this exception reaches its caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that the shared cache, including creation of a context, is never entered
     * concurrently through this method.
     */
    public synchronized JAXBContext getJAXBContext(final Class<?> nodeClass) {
        return contextCache.computeIfAbsent(nodeClass, XMLHelper::newContext);
    }

    /**
     * Marshall a single object into a string
     *
     * @param singleNode
     *            the object to marshall
     * @return the target xml
     */
    public String marshall(final Object singleNode) {
        try {
            final JAXBContext xmlContext = getJAXBContext(singleNode.getClass());
            Marshaller marshaller = xmlContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // In fragment mode the marshaller writes no XML declaration, so the string starts with
            // the root element.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            marshaller.marshal(singleNode, bos);
            // Decoded as UTF-8, which is JAXB's default encoding when none is set.
            return bos.toString(StandardCharsets.UTF_8);
        } catch (final JAXBException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                .source(SourceType.PATTERN, Current.generationContext().getDeployablePatternId())
                .detail("Failed to marshal to string :" + e).build();
            // Callers get null once the issue is recorded.
            return null;
        }
    }

    /**
     * Marshall an object and optionally toggle the inclusion of sources
     * @param documentNode
     *            the object to write
     * @param artifact
     *            the file {@link Artifact} to write to
     * @param authors the authorship tracker
     */
    public void marshall(final Object documentNode, final Artifact artifact,
        AuthorshipTracker authors) {
        // Delegates without a DTD line.
        marshall(documentNode, artifact, null, authors);
    }

    public void marshall(final Object documentNode, final Artifact artifact, final String dtdDeclaration, AuthorshipTracker authors) {
        // Delegates without a schema location.
        marshall(documentNode, artifact, dtdDeclaration, null, authors);
    }

    public void marshall(final Object documentNode, final Artifact artifact, final String dtdDeclaration, final String schemaLocation, AuthorshipTracker authors) {
        // try-with-resources closes the artifact stream even when marshalling fails.
        try (OutputStream out = artifact.getOutputStream()) {
            final JAXBContext xmlContext = getJAXBContext(documentNode.getClass());
            Marshaller marshaller = xmlContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Fragment mode stops the marshaller from writing its own declaration, since
            // getFirstLines supplies it together with the optional DTD line.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            final String firstLines = getFirstLines(dtdDeclaration);
            /** if specified, add "schemaLocation" attribute */
            if (schemaLocation != null) {
                // "jaxb.schemaLocation" is the value of Marshaller.JAXB_SCHEMA_LOCATION.
                marshaller.setProperty("jaxb.schemaLocation", schemaLocation);
            }
            // Author comments need both a tracker and the emit-sources property, which defaults to
            // true.
            if (authors != null && emitSources()) {
              Marshaller.Listener listener = new XMLAuthorshipAnnotator(authors, marshaller);
              marshaller.setListener(listener);
            }
            // The preamble has to be written before marshal so that it comes ahead of the root
            // element.
            StreamHelper.write(out, firstLines);
            marshaller.marshal(documentNode, out);
        } catch (final Throwable e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                .source(SourceType.PATTERN, Current.generationContext().getDeployablePatternId())
                .detail("Failed to marshal to " + artifact + " :" + e).build();
        }
    }


    /**
     * Returns a globally resolved inventory variable as a boolean, or defaultValue when there is
     * no resolver, the variable is absent, or resolving it fails.
     */
    public boolean mustSort(String variable, boolean defaultValue) {
        VariableResolver resolver = Current.inventoryProvider().getVariableResolver();
        if (resolver == null ) {
            return defaultValue;
        }
        try {
            final Optional<Variable> var = resolver.resolveVariable("", variable);
            return var.isPresent() ? var.get().getValue().asBoolean() : defaultValue;
        } catch (IllegalStateException e) {
            LOG.debug(String.format("invalid value for '%s'; expected boolean", variable));
            Current.issueRegistry()
                .addNewIssue(IssueSeverity.WARNING, IssueCode.INVENTORY_SYNTAX_VIOLATION)
                .detail("Variable '{}' expects a boolean value", variable);
            return defaultValue;
        }
    }

    /**
     * Gets XML declaration and optionally a Document Type Declaration.
     *
     * @param dtdDeclaration String containing the DTD declaration to be set under the first line. Can be null.
     * @return String containing the desired first lines.
     */
    private static String getFirstLines(final String dtdDeclaration) {
        final String preamble = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        String lines;
        // With a DTD such as "<!DOCTYPE web-app>", the result is the declaration, a newline, and
        // then that line; neither form ends with a newline.
        if (dtdDeclaration != null) {
            lines = preamble + "\n" + dtdDeclaration;
        } else {
            lines = preamble;
        }
        return lines;
    }

    /**
     * Check the given XML for a multi-value "service.mapping" or "service.path" expression for the param with the given paramName
     *
     * @param xml       The content of the XML file
     * @param paramName The name of the parameter which might contain multi-valued expression
     * @return <code>true</code> if the named parameter contains a multi-valued expression
     */
    public static boolean containsMultiValueServiceExpression(final String xml, final String paramName) {
        if (xml == null) return false;
        // Splitting on the opening tag yields one block per init-param, and the text before the
        // first one is checked as a block too.
        for (String block : xml.split("<init-param>")) {
            final int startName = block.indexOf("<param-name>");
            if (startName != -1) {
                final int endName = block.indexOf("</param-name>");
                if (endName != -1) {
                    // 12 and 13 are the lengths of "<param-name>" and "</param-name>"; for
                    // "<param-name> x </param-name>" the trimmed name is "x".
                    final String currentName = block.substring(startName + 12, endName);
                    if (currentName.trim().equals(paramName)) {
                        // The search covers everything after the name up to the next init-param,
                        // so a match in a later element of the same block also counts.
                        final String blockEnd = block.substring(endName + 13);
                        // Only these literal texts, including the leading asterisk, count as a
                        // match.
                        if (blockEnd.contains("*{service.mapping}") || blockEnd.contains("*{service.path}")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
