/*
 * Base checked exception for service failures that records the failing service's class name. It
 * also implements IServerContextUpdate, so it can be passed along like any other update.
 * Constructors that take a message put the service name in front of it.
 */
package servercontext;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ServiceException extends Exception implements IServerContextUpdate
{
    /**
     * Example: service name "X" and message "failed" give the message "Exception in Service:X
     * failed".
     */
    private static String getServiceTypeMsgPrefix(String serviceClassName)
    {
        return "Exception in Service:" + serviceClassName + " ";
    }

    public ServiceException()
    {
        super();
    }

    /**
     * Leaves the exception message null and keeps only the service name.
     */
    public ServiceException(String serviceClassName)
    {
        super();
        this.serviceClassName = serviceClassName;
    }

    public ServiceException(String message, String serviceClassName)
    {
        super(getServiceTypeMsgPrefix(serviceClassName) + message);
        this.serviceClassName = serviceClassName;
    }

    public ServiceException(String message, Throwable cause, String serviceClassName)
    {
        super(getServiceTypeMsgPrefix(serviceClassName) + message, cause);
        this.serviceClassName = serviceClassName;
    }

    public ServiceException(Throwable cause, String serviceClassName)
    {
        // The message comes from the cause, since Exception(Throwable) uses the cause's toString;
        // no service prefix is added here.
        super(cause);
        this.serviceClassName = serviceClassName;
    }

    private static final long serialVersionUID = 6290452410306939301L;

    private String serviceClassName;

    public String getServiceClassName()
    {
        return serviceClassName;
    }

    @JsonIgnore
    @Override
    public String getSessionId()
    {
        return null;
    }

    public void setServiceClassName(String serviceClassName)
    {
        this.serviceClassName = serviceClassName;
    }

}
