/*
 * Implementations receive each converted message of type M and may throw JMSException.
 */
package wcds.dbi;

import javax.jms.JMSException;

/**
 * Told of each message a MessageReceiver converts.
 */
public interface GenericMessageListener<M>
{
    void onMessage(M message) throws JMSException;
}
