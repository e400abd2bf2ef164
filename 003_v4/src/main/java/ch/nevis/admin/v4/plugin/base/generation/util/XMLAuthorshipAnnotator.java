/*
 * Acts as a marshaller listener that writes an XML comment naming the authors of each object, as
 * given by the authorship tracker, just before that object is marshalled. On first use it reaches
 * the marshaller's internal serializer output through reflection and caches that output object and
 * three of its methods. For each object with an author it closes the pending start tag, indents,
 * and writes the comment bytes. A failure becomes an issue and does not stop marshalling.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;

import jakarta.xml.bind.Marshaller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XMLAuthorshipAnnotator extends Marshaller.Listener {

  private final AuthorshipTracker authors;
  /**
   * Compared by identity, so an object that is equal to the last one but a distinct instance is
   * still annotated.
   */
  private Object lastObject;
  private final Marshaller marshaller;
  /**
   * Set by init together with the three method fields; all of them stay null until the first
   * object that has an author.
   */
  private Object xmlOutput;
  private Method emitTextMethod;
  private Method indentMethod;
  private Method closeStartTag;

  /**
   * The marshaller must be the one this listener is registered on, because init reads that
   * marshaller's internal fields.
   */
  XMLAuthorshipAnnotator(final AuthorshipTracker authors, final Marshaller marshaller) {
    this.marshaller = marshaller;
    this.authors = authors;
  }

  @Override
  public void beforeMarshal(final Object source) {
    // skip repeated calls for the same object
    if (source != lastObject) {
      annotate(source);
      // Updated even for objects without an author, so only a direct repeat of the same instance
      // is skipped.
      lastObject = source;
    }
  }

  private void annotate(final Object object) {
    final String author = authors.getAuthors(object);
    // only generate comment for elements which have an author
    if (author != null) {
      try {
        // init does the reflective lookups only while emitTextMethod is still null, so the cost is
        // paid once per annotator.
        init();
        // emit comment
        closeStartTag.invoke(xmlOutput);
        // The enclosing start tag is closed first so that the comment lands after it, and the
        // indent keeps it aligned with the formatted output.
        indentMethod.invoke(xmlOutput);
        emitTextMethod.invoke(xmlOutput, ("<!-- source: " + author + " -->").getBytes());
      } catch (Exception e) {
        // The exception is only recorded; marshalling goes on with the next object.
        Current.issueRegistry()
            .addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
            .detail("Failed to insert sources into XML output")
            .build();
      }
    }
  }

  private void init() throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException {
    if (emitTextMethod == null) {
      // reflectively look up the marshaller's internal XML output and its write methods
      final Field serializerField = marshaller.getClass().getDeclaredField("serializer");
      setAccessible(serializerField);
      // The "out" field is looked up on the declared type of the serializer field, so it must be
      // declared on exactly that class.
      final Field xmlOutputField = serializerField.getType().getDeclaredField("out");
      setAccessible(xmlOutputField);
      final Object serializer = serializerField.get(marshaller);
      xmlOutput = xmlOutputField.get(serializer);
      // write(byte[]) and closeStartTag are taken from the superclass of the output's runtime
      // class, while printIndent comes from the class itself; any other layout makes init throw.
      emitTextMethod = xmlOutput.getClass().getSuperclass().getDeclaredMethod("write",
          byte[].class);
      setAccessible(emitTextMethod);
      indentMethod = xmlOutput.getClass().getDeclaredMethod("printIndent");
      setAccessible(indentMethod);
      closeStartTag = xmlOutput.getClass().getSuperclass().getDeclaredMethod("closeStartTag");
      setAccessible(closeStartTag);
    }
  }

  private static void setAccessible(Method method) {
    method.setAccessible(true);
  }

  private static void setAccessible(Field field) {
    field.setAccessible(true);
  }
}
