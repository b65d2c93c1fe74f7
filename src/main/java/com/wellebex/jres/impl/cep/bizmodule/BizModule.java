/*
 * Routes incoming events to business-service worker pools and sends each processed event back to
 * its sender. start builds one RestlessThreadExcutor per BizItem, in list order, so an item and
 * its pool share an index; init must run before start, and start before postEvent. postEvent picks
 * an item in one of two ways: an index cached per thread, or the first item whose isSatisfy
 * accepts the event. It then runs a Processer on the calling thread for pass-through items, or
 * queues it on that item's pool. Processer calls the IBizService with the event's first dataset,
 * updates ProcServiceItem statistics, turns the event into a response and posts it to eventFrom.
 */
package com.wellebex.jres.impl.cep.bizmodule;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.pool.RestlessThread;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.impl.cep.core.attr.ProcServiceContainer;
import com.wellebex.jres.impl.cep.core.attr.ProcServiceItem;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BizModule implements IEventService {
	private static Logger logger = LoggerFactory.getLogger(BizModule.class);

	private IEventService nextService = null;

	private String moduleName = null;
	
	/**
	 * Routing rules in priority order, replaced wholesale by init; once start has run, index i
	 * here pairs with index i of queuePools.
	 */
	private List<BizItem> bizItems = new ArrayList<BizItem>();
	
	/**
	 * Filled by start with one pool per BizItem; stop and resetStatistics walk it, and
	 * getProcThreadPools hands out this same list.
	 */
	private List<RestlessThreadExcutor> queuePools = new ArrayList<RestlessThreadExcutor>();

	private IBizService bizSevice = null;

	/**
	 * Processer calls this without a null check, so it must be set before the first event is
	 * processed.
	 */
	private ProcServiceContainer procServiceContainer = null;
	
	private String charset = "UTF-8";

	private boolean isDebugMode = false;

	/**
	 * Consulted by Processer to decide whether execution counts are incremented.
	 */
	private CEPCoreService cepcore;
	
	public BizModule(CEPCoreService cepcore) {
		this.cepcore=cepcore;
	}
	
	public void setServiceName(String name) {
		this.moduleName = name;
	}

	public void init(List<BizItem>items) {
		this.bizItems=items;
	}

	public void start() {
		logger.info("Starting BizModule[{}].....", moduleName);
		
		int itemCount=bizItems.size();
		
		for(int i=0;i<itemCount;i++){
			BizItem item=bizItems.get(i);
			logger.info("starting processing thread group with [{}] threads in BizModule[{}]......", item.getThreadCount(), moduleName);
			// The pool name is moduleName plus the item index, e.g. a module named m with two
			// items gets pools m#0 and m#1.
			RestlessThreadExcutor procThreadPool =new RestlessThreadExcutor(item.getThreadCount(),item.getQueueSize(),moduleName+"#"+i);
			this.queuePools.add(procThreadPool);
			procThreadPool.start();
			logger.info("processing thread group with [" + item.getThreadCount() + "] threads started in BizModule["+moduleName+"].");				
		}
	}

	public void stop(long closeThreadPoolTimeout) {
		// These ThreadLocals are static, so clearing them turns off the cached-index path of
		// postEvent for every BizModule in the JVM, not only this one; postEvent then always
		// scans.
		BizModule.serviceIds=null;
		BizModule.functionIds=null;
		int size = queuePools.size();
		for (int i = 0; i < size; i++) {
			RestlessThreadExcutor procThreadPool = queuePools.get(i);
			// Pools are stopped one after another, each given the same closeThreadPoolTimeout.
			procThreadPool.stop(closeThreadPoolTimeout);
		}
	}

	public void setBizService(IBizService bizService) {
		this.bizSevice = bizService;
	}

	public String getServiceName() {
		return this.moduleName;
	}

    /**
     * Per-thread map from serviceId to a bizItems index; when it has an entry whose item accepts the
     * event in this instance, postEvent uses that index and skips the isSatisfy scan.
     */
    protected static ThreadLocal<Map<String,Integer>> serviceIds=new ThreadLocal<Map<String, Integer>>() {
        protected synchronized Map<String,Integer> initialValue() {
            return new HashMap<String,Integer>();
        }
    };

    /**
     * Same per-thread cache as serviceIds, but keyed by the event's service alias; consulted only
     * when the serviceId lookup gives no usable index.
     */
    protected static ThreadLocal<Map<String,Integer>> functionIds=new ThreadLocal<Map<String, Integer>>() {
        protected synchronized Map<String,Integer> initialValue() {
            return new HashMap<String,Integer>();
        }
    };


	public void postEvent(IEvent event, IEventService eventFrom) throws EventException {
		// Timestamps are recorded only when the event asks for them, as nanoTime values with a
		// label.
		if(event.isTimestampOn()){
			event.addTimestamp(System.nanoTime(), "enter into bizModule["+this.getServiceName()+"]");
		}

		logger.info("enter into bizModule[{}]",this.getServiceName());

		if(this.isDebugMode) {
			logger.info("serviceName:{},eventName:{},eventFromServiceName:{},dataset:{}",new Object[]{this.getServiceName(),EventUtils.getEventName(event),eventFrom.getServiceName(),DatasetService.printDatasetsToString(event.getEventDatas())});
		}

		//根据业务规则选择相应线程池处理
		int itemCount=bizItems.size();
		BizItem item=null;
        int i=0;
		String serviceId=event.getServiceId();
        String functionId=event.getServiceAlias();


        // The static fields are read into locals once, since stop may set them to null; the null
        // test below then skips the cache entirely.
        ThreadLocal<Map<String,Integer>> serviceIds= BizModule.serviceIds;
        ThreadLocal<Map<String,Integer>> functionIds= BizModule.functionIds;

        if(serviceIds!=null && functionIds!=null){
            Integer tmp= serviceIds.get().get(serviceId);
            // The serviceId entry wins; the alias entry is tried only when there is none or it
            // fails isCachedMatch.
            if(tmp==null || !isCachedMatch(tmp, event)) {
                tmp=functionIds.get().get(functionId);
            }
            if(tmp!=null && isCachedMatch(tmp, event)) {
                // A cached index is used only when it is valid for this instance's bizItems and
                // queuePools and its item accepts the event; otherwise the scan below decides.
                item = bizItems.get(tmp);
                i=tmp;
            }
        }

		if(item==null){
			// Linear scan where the first accepting item wins, so list order sets priority: with
			// items A (rejects) and B (accepts) the event goes to index 1. With no match, item
			// ends null and i equals itemCount.
			for(i=0;i<itemCount;i++){
				item=bizItems.get(i);			
				if(item.isSatisfy(event)){
					break;
				}else{
					item=null;
				}
			}
		}
		
		// Error 82 is raised on the caller's thread when no routing rule matches.
		if(item==null){
			throw new EventException("82", new Object[]{EventUtils.getEventName(event),"在二次路由时没有找到合适的匹配项"});
		}

		//线程选择完正式处理事件
		if (item.isThroughout()) {
			// 透传
			new Processer(event, eventFrom).run();
		} else {
			// 入池
			try {
				// queuePools.get(i) is the pool built for the same item index. A full queue
				// (execute returning false) and any error from execute both reach the catch, so
				// the caller always sees error 81 with the cause wrapped.
				boolean added = queuePools.get(i).execute(new Processer(event,eventFrom));
				if (!added) {
                    throw new EventException("81",new Object[]{EventUtils.getEventName(event)});
				}
			} catch (Exception e) {
				throw new EventException(e, "81", new Object[]{EventUtils.getEventName(event)});
			}
		}
	}
	
	/**
	 * A cached index must lie inside both bizItems and queuePools, which differ in size if start
	 * has not run for the current items, and its item must still accept the event.
	 */
	private boolean isCachedMatch(Integer index, IEvent event) {
		return index >= 0 && index < bizItems.size() && index < queuePools.size()
				&& bizItems.get(index).isSatisfy(event);
	}

	/**
	 * The unit of work, run inline or by a pool thread; it holds the event until it posts the
	 * response back to eventFrom.
	 */
	private class Processer extends Task {
		private IEvent event;

		private IEventService eventFrom;

		public Processer(IEvent event, IEventService eventFrom) {
			this.event = event;
			this.eventFrom=eventFrom;
			super.setTaskName(EventUtils.getEventName(event));
		}

		public void run() {
			if (event != null) {
			    String threadName=Thread.currentThread().getName();

			    if(event.isTimestampOn()){
					event.addTimestamp(System.nanoTime(), "processing by bizThread["+threadName+"] ");
				}

				// Event number and type are captured only for the log line written when the
				// response cannot be delivered.
				String eventNo=event.getStringAttributeValue("11");
				int eventType=event.getEventType();
			    String serviceId = event.getServiceId();
                String functionId= event.getServiceAlias();


             	if(BizModule.this.isDebugMode()) {
                    logger.info("threadName:{},taskName:{},eventFromServiceName:{},dataset:{}",new Object[]{threadName, getTaskName(), eventFrom.getServiceName(), DatasetService.printDatasetsToString(event.getEventDatas())});
                }

                ProcServiceItem item = null;

                // Looked up by serviceId and alias; when found, its serviceId replaces the event's
                // for the context, statistics and logging.
                item = procServiceContainer.getProcServiceItem(serviceId, functionId);

				if (item != null) {
					serviceId = item.getServiceId();

                    // Execution counts are kept only while the core's counter flag is valid,
                    // unlike the failure count further down.
                    if(BizModule.this.cepcore.isCounterFlagValid()) {
                        item.increaseExecuteTimes();
                    }

                }


				IDatasets result=null;
				// Without either identifier the service is not called, but the event is still
				// answered with return code -1.
				if (serviceId == null && functionId == null) {
					event.setReturnCode(-1);
					event.setErrorCode("-1", "no serviceId and functionId specified");
				} else {
					IEventContext context = ContextUtil.createEventContext(serviceId,event);

					// The cast requires the running thread to be a RestlessThread, including the
					// caller's thread for pass-through items.
					RestlessThread thread = ((RestlessThread) Thread.currentThread());
					thread.setEventContext(context);

					try {
						IDatasets datasets = event.getEventDatas();
						IDataset ds = null;
						// The service receives only the first dataset; with none, a dataset from
						// DatasetService's default instance is used.
						if (datasets != null && datasets.getDatasetCount() != 0) {
							ds = datasets.getDataset(0);
						} else {
							ds = DatasetService.getDefaultInstance().getDataset();
						}

						if(event.isTimestampOn()){
							event.addTimestamp(System.nanoTime(), "service executing ...");
						}
						// startTime is taken after the timestamp, so the measured duration covers
						// execute and the context reset.
						long startTime=System.nanoTime();

						result =bizSevice.execute(context, ds);
						
						if(event.isTimestampOn()){
							event.addTimestamp(System.nanoTime(), "service executed");
						}

						thread.setEventContext(null);

						if(item!=null) {
                            item.addCurrentExcuteTime(System.nanoTime() - startTime);
                        }

                        // Success time is recorded only when the service left return code 0 in the
                        // context; total time is recorded regardless.
                        if(context.getReturnCode()==0 && item!=null){
							 item.addCurrentSucceedExcuteTime(System.nanoTime()-startTime);
						}
				
					} catch (JRESBaseRuntimeException e) {
						// Framework exceptions keep their own error number and message; other
						// exceptions and errors get code -1 and are logged with the serviceId.
						event.setReturnCode(-1);
						event.setErrorCode(e.getErrorNo(), e.getErrorMessage());
					} catch (Exception e) {
						event.setReturnCode(-1);
						event.setErrorCode("-1", e.toString());
						
						logger.error("serviceId:{},threadName:{}",new Object[]{serviceId,threadName},e);
						logger.error("错误详细信息：", e);
					}catch (Throwable e) {
						// Catching Throwable means the event is still answered even after an
						// Error.
						event.setReturnCode(-1);
						event.setErrorCode("-1", e.toString());
						
						logger.error("serviceId:{},threadName:{}",new Object[]{serviceId,threadName},e);
						logger.error("错误信息:", e);
					}
				
				}
				
				
				//复用请求事件转化成应答事件，返回client
				event.changeToresponse();
				if(result!=null) {
                    event.putEventDatas(result);
                }
				// Any non-zero return code, whether from the service or from the checks above,
				// counts as a failure for a known item.
				if(item!=null &&event.getReturnCode()!=0) {
                    item.increaseExecuteFailureTimes();
                }
				if(event.isTimestampOn()) {
                    event.addTimestamp(System.nanoTime(), "processed by bizThread[" + threadName + "] ");
                }
				try {
					// A delivery failure is only logged with the event number, type and serviceId;
					// there is no retry.
					eventFrom.postEvent(event,BizModule.this);
				} catch (EventException e) {
					logger.error("serviceName:{},#thread::{}::{}::{}::返回应答失败",new Object[]{BizModule.this.getServiceName(),eventNo,eventType,serviceId});
				}
			}
		}
	}

	public int registerNextService(IEventService next) {
		nextService=next;
		return 0;
	}

	/**
	 * Accepts any predecessor without storing it and returns 0.
	 */
	public int registerPreService(IEventService pre) {
		return 0;
	}

	public void removeService(IEventService service) throws EventException {
	}

	public String charset() {
		return this.charset;
	}

	public boolean isDebugMode() {
		return isDebugMode;
	}

	public void setCharset(String charset) {
		this.charset=charset;
	}

	public void setDebugMode(boolean debug) {
		this.isDebugMode=debug;
	}

	public ProcServiceContainer getProcServiceContainer() {
		return procServiceContainer;
	}

	public void setProcServiceContainer(
			ProcServiceContainer procServiceContainer) {
		this.procServiceContainer = procServiceContainer;
	}

	public List<RestlessThreadExcutor> getProcThreadPools(){
		return this.queuePools;
	}
	
	/**
	 * Only the name bizService maps to a service; any other name gives null.
	 */
	public IPluginService queryService(String serviceName) {
		if("bizService".equals(serviceName)){
			return this.bizSevice;
		}
		return null;
	}
	
	/**
	 * Synchronized so concurrent resets do not interleave; null pool entries are skipped.
	 */
	public synchronized void resetStatistics(){
		List<RestlessThreadExcutor> queuePools=this.queuePools;
		int size = queuePools.size();
		for (int i = 0; i < size; i++) {
			RestlessThreadExcutor excutor=queuePools.get(i);
			if(excutor!=null) {
                excutor.resetStatistics();
            }
		}
	}
}
