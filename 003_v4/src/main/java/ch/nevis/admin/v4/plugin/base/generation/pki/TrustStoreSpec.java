package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;

/** internal trust store configuration */
public class TrustStoreSpec {

  private CommandInstruction restartCommand;

  /**
   * Configures an instruction to restart services using the trust store.
   * If multiple commands are provided, the last configured instruction will be used.
   *
   * @param restartCommand restart instruction
   * @return builder instance
   */
  public TrustStoreSpec withRestartCommand(CommandInstruction restartCommand) {
    this.restartCommand = restartCommand;
    return this;
  }

  /**
   * Adds the restart instruction only if one was set; otherwise the builder is left as is.
   */
  public void apply(TrustStoreBuilder builder) {
    if (restartCommand != null) {
      builder.addRestartCommand(restartCommand);
    }
  }

  /**
   * Same rule for the provider: nothing is added unless a restart instruction was set.
   */
  public void apply(TrustStoreProvider provider) {
    if (restartCommand != null) {
      provider.addRestartCommand(restartCommand);
    }
  }
}
