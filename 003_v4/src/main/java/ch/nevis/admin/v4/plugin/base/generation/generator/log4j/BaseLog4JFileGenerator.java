/*
 * Produces the log4j.xml artifact in a 'conf' directory. generate takes the configuration set
 * through the setter, or else the subclass default, which is usually parsed from a classpath
 * resource with JAXB. It then writes that configuration with a fixed owner, group, permissions and
 * XML header. When the inventory schema type is KUBERNETES, every non-console appender is
 * rewritten in place to log to the console before writing. The setters take effect only if they
 * are called before generate.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.jaxb.log4j.Appender;
import ch.nevis.admin.v4.jaxb.log4j.Layout;
import ch.nevis.admin.v4.jaxb.log4j.Log4JConfiguration;
import ch.nevis.admin.v4.jaxb.log4j.Param;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;
import ch.nevis.admin.v4.plugin.base.generation.util.XmlReadingHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.UnmarshallerHandler;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class BaseLog4JFileGenerator {

  public static final String LOG_REGEX_PATTERN = "^\\d{4}-\\d{2}-\\d{2}[[:blank:]]\\d{2}:\\d{2}:\\d{2},\\d{3}.*$";
  private static final String DEFAULT_USER = "nvauser";
  private static final String DEFAULT_GROUP = "nvbgroup";
  /**
   * Owner may read and write, group may only read, others get no access.
   */
  private static final String PRIVATE_FILE_PERMISSIONS = "rw-r-----";
  private static final String LOG4J_FILENAME = "log4j.xml";

  /**
   * Stays null until it is set or until the first generate call, which stores the default here, so
   * later calls reuse that same object.
   */
  private Log4JConfiguration log4JConfiguration;
  /**
   * Defaults to true; when false, generate writes nothing.
   */
  private boolean generateLog4JFile = true;
  protected boolean eventLoggingEnabled = false;

  /**
   * Constructs the partial log4j configuration and places log4j.xml into the config directory.
   *
   * @param confDirectory Reference to the 'conf' directory from the artifact tree.
   */
  public void generate(Directory confDirectory, CommandInstruction restartInstanceCommand) {
    // A disabled generator also skips loading the default configuration.
    if(!generateLog4JFile) {
        return;
    }

    if (log4JConfiguration == null) {
      log4JConfiguration = getDefaultLog4JConfiguration();
    }

    // A restart command, when present, is attached so that a changed log4j.xml triggers an
    // instance restart.
    if (restartInstanceCommand != null) {
      addLog4jXml(confDirectory, log4JConfiguration, restartInstanceCommand);
    } else {
      addLog4jXml(confDirectory, log4JConfiguration);
    }
  }

  public abstract Log4JConfiguration getDefaultLog4JConfiguration();

  /**
   * Constructs the partial log4j configuration 
   * 
   * @parameter callingClass Reference to the client class that calls this method; there is no equivalent of this in lambda
   * @parameter pathToFile Path to the folder that contains the log4j.xml; null-->default root path
   *
   * @return log4j.
   */
  protected static Log4JConfiguration getDefaultLog4JConfiguration(Class callingClass, String pathToFile) {
    InputSource xmlSource;
    try {
      JAXBContext jc = XMLHelper.getInstance().getJAXBContext(Log4JConfiguration.class);
      // The SAX reader parses the file and passes its events to the JAXB unmarshaller handler,
      // which builds the object tree.
      XMLReader xr = XmlReadingHelper.getSecureXmlReader();

      Unmarshaller unmarshaller = jc.createUnmarshaller();
      final UnmarshallerHandler unmarshallerHandler = unmarshaller.getUnmarshallerHandler();
      xr.setContentHandler(unmarshallerHandler);
      // getResourceAsStream resolves a relative path against the calling class's package. A null
      // path gives "log4j.xml" next to that class, and "conf" gives "conf/log4j.xml".
      pathToFile = pathToFile==null ? LOG4J_FILENAME : String.format("%s/%s", pathToFile, LOG4J_FILENAME);
      xmlSource = new InputSource(callingClass.getResourceAsStream(pathToFile));
      xr.parse(xmlSource);

      // The result is only complete after parse has returned.
      return (Log4JConfiguration) unmarshallerHandler.getResult();
    } catch (JAXBException | ParserConfigurationException | SAXException | IOException e) {
      throw new IllegalStateException("Unable to generate "+LOG4J_FILENAME+". Error while parsing "+LOG4J_FILENAME+" file", e);
    }
  }

  /**
   * Without instance-level log4j configuration change to trigger instance restart.
   */
  public void generate(Directory confDirectory) {
    generate(confDirectory, null);
  }

  private static void addLog4jXml(Directory confDirectory, Log4JConfiguration log4JConfiguration) {
    addLog4jXml(confDirectory, log4JConfiguration, null);
  }

  private static void addLog4jXml(Directory confDirectory, Log4JConfiguration log4JConfiguration, CommandInstruction restartInstanceCommand) {
    try {
      JAXBContext jc = XMLHelper.getInstance().getJAXBContext(Log4JConfiguration.class);

      Marshaller marshaller = jc.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      marshaller.setProperty("org.glassfish.jaxb.xmlDeclaration", Boolean.FALSE);
      // The marshaller's own declaration is turned off and replaced by this header, so the output
      // carries the DOCTYPE that points to log4j.dtd.
      marshaller.setProperty("org.glassfish.jaxb.xmlHeaders", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">");


      // The configuration object is changed in place, so a configuration held by the generator
      // stays converted after this call.
      if ("KUBERNETES".equals(Current.inventoryProvider().getSchemaType())) {
          removeFileAppendForK8s(log4JConfiguration);
      }

      Artifact confArt = confDirectory.artifact(LOG4J_FILENAME)
              .owner(DEFAULT_USER)
              .group(DEFAULT_GROUP)
              .permissions(PRIVATE_FILE_PERMISSIONS);

      // Without a command, changing the file does not restart anything.
      if (restartInstanceCommand != null)
              confArt.onFileChange(restartInstanceCommand);


      marshaller.marshal(log4JConfiguration, confArt.getOutputStream());
    } catch (JAXBException e) {
      throw new IllegalStateException("Unable to generate "+LOG4J_FILENAME+". Error while writing "+LOG4J_FILENAME+" to 'conf' directory.", e);
    }
  }

  /**
   * Strips the file-related params and returns the value of the last "File" param, or "" when
   * there is none. Matches are collected first and removed after the loop, so the list is not
   * changed while it is being indexed.
   */
  private static String removeFileAppendParamAndGetFileNameForK8s(Appender appender) {
      String fileName = "";
      List<Param> removeParam = new ArrayList<>();
      for (int i = 0; i < appender.getParam().size(); i++) {
          Param param = appender.getParam().get(i);
          if ("File".equals(param.getName()) ||
              "Append".equals(param.getName()) ||
              "MaxFileSize".equals(param.getName()) ||
              "MaxBackupIndex".equals(param.getName())) {
              removeParam.add(param);
              if ("File".equals(param.getName())) {
                  fileName = param.getValue();
              }
          }
      }
      appender.getParam().removeAll(removeParam);

      return fileName;
  }

  /**
   * Puts the file name in front of the first ConversionPattern, so "%d %m%n" with "server.log"
   * becomes "[server.log] %d %m%n". An appender with no layout gets a new PatternLayout. Any
   * layout without a pattern gets "[server.log] %m%n".
   */
  private static void appendFileNameToLogFormat(Appender appender, String fileName) {
      boolean hasConversionPattern = false;
      if (appender.getLayout() != null) {
          for (Param param : appender.getLayout().getParam()) {
              if ("ConversionPattern".equals(param.getName())) {
                  hasConversionPattern = true;
                  param.setValue(String.format("[%s] %s", fileName, param.getValue()));
                  break;
              }
          }
      } else {
          Layout newLayout = new Layout();
          newLayout.setClazz("org.apache.log4j.PatternLayout");
          appender.setLayout(newLayout);
      }
      if (!hasConversionPattern) {
          Param param = new Param();
          param.setName("ConversionPattern");
          param.setValue(String.format("[%s] %s", fileName, "%m%n"));
          appender.getLayout().getParam().add(param);
      }
  }
  
  /**
   * Each appender whose class name lacks "ConsoleAppender" produces its own INFO issue and is
   * switched to a console appender. Its file name is kept as a prefix in the log lines so that
   * output from different files can still be told apart.
   */
  private static void removeFileAppendForK8s(Log4JConfiguration log4JConfiguration) {
    for (Appender appender: log4JConfiguration.getAppender()) {
      if (!appender.getClazz().contains("ConsoleAppender")) {
        Current.issueRegistry().addNewIssue(IssueSeverity.INFO, IssueCode.PROVISIONING_VALIDATION)
                .source(SourceType.PATTERN, Current.generationContext().getDeployablePatternId())
                .detail("[Kubernetes deployment] Logging will be done to standard output.")
                .build();
        appender.setClazz("org.apache.log4j.ConsoleAppender");
        String fileName = removeFileAppendParamAndGetFileNameForK8s(appender);
        // Only the last path segment is kept, so "logs/server.log" becomes "server.log". A name
        // without '/' is used unchanged.
        int idx = fileName.lastIndexOf('/');
        if (idx != -1) {
          fileName = fileName.substring(idx+1);
        }
        appendFileNameToLogFormat(appender, fileName);
      }
    }
  }

  /**
   * Replaces any configuration that is already held, including a default stored by an earlier
   * generate call.
   */
  public void setLog4JConfiguration(Log4JConfiguration log4JConfiguration) {
    this.log4JConfiguration = log4JConfiguration;
  }

  /**
   * Lets a subclass or caller turn off writing log4j.xml entirely.
   */
  public void setGenerateLog4JFile(boolean generateLog4JFile) {
    this.generateLog4JFile = generateLog4JFile;
  }

}
