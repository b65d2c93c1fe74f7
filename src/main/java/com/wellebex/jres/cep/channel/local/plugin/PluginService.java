/*
 * Adapts a LocalChannelService to the plugin framework, which reaches its parts through
 * queryService. The IIoC object receives the configuration under the key "plugin-configuration",
 * and the IManageable object drives the lifecycle. Its init names and initialises the channel with
 * that configuration. It then registers the channel as the event service and its client as
 * "jres.serviceClient". Finally it builds a command executor holding six management tasks that all
 * act on the same channel. Configuration must therefore arrive before init, and management
 * commands only work after init.
 */
package com.wellebex.jres.cep.channel.local.plugin;

import com.wellebex.jres.cep.channel.local.LocalChannelService;
import com.wellebex.jres.cep.channel.local.plugin.command.ModifyCounterFlagTask;
import com.wellebex.jres.cep.channel.local.plugin.command.ModifyDefaultTimeoutTask;
import com.wellebex.jres.cep.channel.local.plugin.command.QueryPluginInfoTask;
import com.wellebex.jres.cep.channel.local.plugin.command.QueryRuntimeParametersTask;
import com.wellebex.jres.cep.channel.local.plugin.command.QueryWaitingThreadTask;
import com.wellebex.jres.cep.channel.local.plugin.command.SeeThreadPoolTask;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.pluginFramework.CommandExcutor;
import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IIoC;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.pluginFramework.exception.FrameworkRuntimeException;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginService implements IPluginService {

    private static Logger logger = LoggerFactory.getLogger(PluginService.class);

    /**
     * Created once in the constructor and shared by both inner classes and every command task, so
     * the tasks read and change the live channel state.
     */
    private LocalChannelService service     = null;

    /**
     * Stays null unless addConfiguraion receives the key "plugin-configuration"; init hands
     * whatever is here at that moment to the channel.
     */
    private IConfiguration     configuration = null;

    /**
     * Null until init copies the service id from the plugin context; queryService matches names
     * against it.
     */
    private String             serviceName   = null;

    /**
     * Null until init creates it, so processManageCommand depends on init having run first.
     */
    private CommandExcutor commandExcutor;
    
    private CManager           manager       = new CManager();

    private CIIoC              ioc           = new CIIoC();

    public PluginService() {
        service = new LocalChannelService();
    }

    /**
     * Injection target: only the configuration under "plugin-configuration" is kept, any other key
     * is ignored, and dependent services are neither stored nor returned.
     */
    private class CIIoC implements IIoC {

        public void addConfiguraion(String arg0, IConfiguration config) {
            if ("plugin-configuration".equals(arg0)) {
                configuration = config;

            }
        }

        public void addDependService(String arg0, IPluginService arg1) {

        }

        public IPluginService queryService(String serviceId) {
            return null;
        }

    }

    private class CManager implements IManageable {

        /**
         * Hands the command to the executor and turns every failure into a runtime exception. A
         * JRESBaseException is wrapped with its own error number and message. A
         * JRESBaseRuntimeException is rethrown unchanged, because its clause comes before the
         * generic one. Anything else, such as a ClassCastException from a task, is wrapped with
         * error number "-1".
         */
        public IDatasets processManageCommand(ICommand command) {
            try {
                return commandExcutor.excuteCommand(command);
            } catch (JRESBaseException e) {
                throw new FrameworkRuntimeException(e,e.getErrorNo(),e.getErrorMessage());
            } catch (JRESBaseRuntimeException e){
                throw e;
            } catch (Exception e) {
                throw new FrameworkRuntimeException(e,"-1",e.getMessage());
            }
        }

        public String processSysEvent(ISysEvent event, long timeout) {

            return null;
        }

        public void init(IPluginContext context) {
            // A null service id leaves the channel's own name in place; the registration below
            // reads the name back from the channel, so it still has one.
            serviceName = context.getServiceId();
            if (serviceName != null) {
                service.setServiceName(serviceName);
            }
            service.init(configuration);
            ContextUtil.getServiceContext().registerService(service,
                    "eventService", service.getServiceName(),
                    IEventService.class);
            ContextUtil.getServiceContext().registerService(service.getServiceClient(),
                     "service", 
                     "jres.serviceClient", 
                     IServiceClient.class);
            commandExcutor = CommandExcutor.createCommandExcutor(serviceName);
            commandExcutor.registerCommandTask(new QueryPluginInfoTask());
            commandExcutor.registerCommandTask(new QueryRuntimeParametersTask(service));
            commandExcutor.registerCommandTask(new QueryWaitingThreadTask(service));
            commandExcutor.registerCommandTask(new ModifyDefaultTimeoutTask(service));
            commandExcutor.registerCommandTask(new ModifyCounterFlagTask(service));
            commandExcutor.registerCommandTask(new SeeThreadPoolTask(service.getReceiver()));
        }

        public void start() {
            service.start();
            logger.info("eventService[{}] has started", service
                    .getServiceName());
        }

        public void stop() {
            if (service != null) {
                service.stop();
            }
            logger
                    .info("eventService[{}]has stoped", service
                            .getServiceName());
        }

        public void destory() {

        }

        public IPluginService queryService(String serviceId) {
            return null;
        }

    }

    /**
     * Checks run in order: null, the client name, the plugin's own service id, then the
     * IManageable and IIoC interface names. A plugin whose id is "jres.serviceClient" therefore
     * still resolves to the client. Unknown names give null.
     */
    public IPluginService queryService(String name) {
        if (name == null) {
            return null;
        }
        if ("jres.serviceClient".equals(name)){
            return service.getServiceClient();
        }
        if (name.equals(serviceName)) {
            return service;
        }
        if (IManageable.class.getName().equals(name)) {
            return this.manager;
        }
        if (IIoC.class.getName().equals(name)) {
            return this.ioc;
        }

        return null;
    }
}
