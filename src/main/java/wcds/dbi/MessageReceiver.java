package wcds.dbi;

import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.JmsDao;
import hec.db.cwms.CwmsJmsDao;
import hec.jms.GenericMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageListener;

import usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider;

/**
 * Receives textual Map-style JMS (messages) from a JMS queue and tries to
 * convert them into specified encapsulated messages. Can optionally call
 * an interface to inform other systems of the new encapsulated messages
 * and/or hold successfully converted messages in a ready-for-use queue.
 * 
 * Requires that a queue be supplied to receive messages from and at least 
 * one class to convert the messages into.
 */
public final class MessageReceiver<M>
{
    /**
     * Converted messages are offered two ways: they are queued in _messageTypes until getMessages
     * drains them, and they are passed to every registered listener.
     */
    private static final Logger LOGGER = Logger.getLogger(MessageReceiver.class.getName());
    /**
     * Guarded by its own monitor. onMapMessage appends to it, and getMessages swaps its contents
     * out.
     */
    private final List<M> _messageTypes = new ArrayList<>();
    private final CwmsJmsDao _jmsDao;
    private final CwmsDbConnectionProvider _cwmsDbConnectionProvider;
    private final Set<GenericMessageListener<M>> _messageListeners = new HashSet<>();
    /**
     * A HashMap, so when several classes accept the same message, which one is built depends on
     * hash order, not on the order the classes were supplied.
     */
    private final Map<Class<M>,MessageClassProperties> _messageClasses = new HashMap<>();
    /**
     * Keeps the exact listener instance for each queue, because removeMessageListener must be
     * given the same object that was added.
     */
    private final Map<String, MessageListener> _queueMap = new HashMap<>();

    private final Map<String,Object> _requiredMapValues = new HashMap<>();

    /**
     * Constructor for the MessageReceiver.
     * @param jmsDao The CwmsJmsDao used to subscribe to queues.
     * @param messageClasses The class to try and convert the received messages into.
     */
    private MessageReceiver(CwmsJmsDao jmsDao, CwmsDbConnectionProvider cwmsDbConnectionProvider,
                            List<Class<M>> messageClasses, Map<String, Object> requiredMapValues)
    {
        _jmsDao = jmsDao;
        _cwmsDbConnectionProvider = cwmsDbConnectionProvider;
        // Entries are copied, so later changes to the caller's map do not alter filtering. A null
        // map throws NullPointerException.
        _requiredMapValues.putAll(requiredMapValues);
        parseClasses(messageClasses);
    }

    /**
     * Create a MessageReceiver that subscribes to messages that conform to the given message class and optional matching rules
     *  @param dataAccessFactory The DataAccessFactory containing an existing database connection.
     * @param clazz The class to try and convert the received messages into.
     * @param <M> A GenericMessage base class
     * @return A MessageReceiver that is configured to subscribe to messages conforming to the message class and matching rules
     */
    public static <M extends GenericMessage> MessageReceiver<M> create(final DataAccessFactory dataAccessFactory, Class<M> clazz )
    {
        // An empty rules map makes verifyRequiredValues accept every message.
        return create(dataAccessFactory, Collections.singletonList(clazz), Collections.emptyMap());
    }

    /**
     * Create a MessageReceiver that subscribes to messages that conform to the given message classes and optional matching rules
     * @param dataAccessFactory The DataAccessFactory containing an existing database connection.
     * @param messageClasses The class to try and convert the received messages into.
     * @param <M> A GenericMessage base class
     * @return A MessageReceiver that is configured to subscribe to messages conforming to the message classes and matching rules
     */
    public static <M extends GenericMessage> MessageReceiver<M> create(
                DataAccessFactory dataAccessFactory, List<Class<M>> messageClasses)
    {
        return create(dataAccessFactory, messageClasses, Collections.emptyMap());
    }

    /**
     * Create a MessageReceiver that subscribes to messages that conform to the given message class and optional matching rules
     * @param dataAccessFactory The DataAccessFactory containing an existing database connection.
     * @param clazz The class to try and convert the received messages into.
     * @param requiredMapValues Contraints to place on messages that cause them to be discarded if they don't meet them.
     * @param <M> A GenericMessage base class
     * @return A MessageReceiver that is configured to subscribe to messages conforming to the message class and matching rules
     */
    public static <M extends GenericMessage> MessageReceiver<M> create(
                DataAccessFactory dataAccessFactory, Class<M> clazz, Map<String, Object> requiredMapValues)
    {
        return create(dataAccessFactory, Collections.singletonList(clazz), requiredMapValues);
    }

    /**
     * Create a MessageReceiver that subscribes to messages that conform to the given message classes and optional matching rules
     * @param dataAccessFactory The DataAccessFactory containing an existing database connection.
     * @param messageClasses The class to try and convert the received messages into.
     * @param requiredMapValues Contraints to place on messages that cause them to be discarded if they don't meet them.
     * @param <M> A GenericMessage base class
     * @return A MessageReceiver that is configured to subscribe to messages conforming to the message classes and matching rules
     */
    public static <M extends GenericMessage> MessageReceiver<M> create(
                        DataAccessFactory dataAccessFactory, List<Class<M>> messageClasses,
                        Map<String, Object> requiredMapValues)
    {
        // Class.forName initializes each message class by name. A lookup failure is only logged at
        // FINER, and the class is still registered.
        for(Class<M> clazz: messageClasses) {
            try
            {
                String className = clazz.getName();
                Class.forName(className);
            } catch (ClassNotFoundException e)
            {
                LOGGER.log(Level.FINER,
                		"Error loading message type class for de-serializing AQ/JMS messages", e);
            }
        }
        // Get a CwmsJmsDao for this jms
        CwmsJmsDao jmsDao = (CwmsJmsDao) dataAccessFactory.getDao(CwmsJmsDao.class);
        // Connections for subscriptions come from the factory's getPooledConnection, supplied as a
        // method reference.
        return new MessageReceiver<>(jmsDao, dataAccessFactory::getPooledConnection, messageClasses, requiredMapValues);
    }

    /**
     * create a MessageReceiver that subscribes to messages that conform to the given message class and optional matching rules
     * @param jmsDao The JmsDao containing an existing database connection.
     * @param clazz The class to try and convert the received messages into.
     * @param <M> A GenericMessage base class
     * @return A MessageReceiver that is configured to subscribe to messages conforming to the message class and matching rules
     */
    @Deprecated
    public static <M extends GenericMessage> MessageReceiver<M> create(final JmsDao jmsDao, Class<M> clazz )
    {
        return create(jmsDao, Collections.singletonList(clazz), Collections.emptyMap());
    }

    /**
     * create a MessageReceiver that subscribes to messages that conform to the given message classes and optional matching rules
     * @param jmsDao The JmsDao containing an existing database connection.
     * @param messageClasses The class to try and convert the received messages into.
     * @param <M> A GenericMessage base class
     * @return A MessageReceiver that is configured to subscribe to messages conforming to the message classes and matching rules
     */
    @Deprecated
    public static <M extends GenericMessage> MessageReceiver<M> create(final JmsDao jmsDao, List<Class<M>> messageClasses)
    {
        return create(jmsDao, messageClasses, Collections.emptyMap());
    }

    /**
     * create a MessageReceiver that subscribes to messages that conform to the given message class and optional matching rules
     * @param jmsDao The JmsDao containing an existing database connection.
     * @param clazz The class to try and convert the received messages into.
     * @param requiredMapValues Contraints to place on messages that cause them to be discarded if they don't meet them.
     * @param <M> A GenericMessage base class
     */
    @Deprecated
    public static <M extends GenericMessage> MessageReceiver<M> create(
                            JmsDao jmsDao, Class<M> clazz, Map<String, Object> requiredMapValues)
    {
        return create(jmsDao, Collections.singletonList(clazz), requiredMapValues);
    }

    /**
     * create a MessageReceiver that subscribes to messages that conform to the given message classes and optional matching rules
     * @param jmsDao The JmsDao containing an existing database connection.
     * @param messageClasses The class to try and convert the received messages into.
     * @param requiredMapValues Rules to cause some messages to be discarded instead of converted.
     * @param <M> A GenericMessage base class
     */
    @Deprecated
    public static <M extends GenericMessage> MessageReceiver<M> create(
                            JmsDao jmsDao, List<Class<M>> messageClasses, Map<String, Object> requiredMapValues)
    {
        for(Class<M> clazz: messageClasses) {
            try
            {
                String className = clazz.getName();
                Class.forName(className);
            } catch (ClassNotFoundException e)
            {
                LOGGER.log(Level.FINER, "Error loading message type class for de-serializing AQ/JMS messages", e);
            }
        }
        // The JmsDao itself is passed as the connection provider.
        return new MessageReceiver<>(jmsDao.getCwmsJmsDao(), jmsDao, messageClasses, requiredMapValues);
    }

    /**
     * Sets the attributes that a received message must contain in order to be
     * converted.
     * @param requiredMapValues Attribute keys and values to use. Matching against the value is optional.
     */
    public void setRequiredMapValues(Map<String, Object> requiredMapValues)
    {
        _requiredMapValues.clear();
        _requiredMapValues.putAll(requiredMapValues);
    }
    
    /**
     * 
     * @return The required map keys and their values.
     */
    public Map<String, Object> getRequiredMapValues()
    {
        // Returns the live internal map, so changes made through it take effect on the next
        // message.
        return _requiredMapValues;
    }

    /**
     * Called from within constructor
     * 
     * @param messageClasses A list of encapsulated message classes that this class will attempt to convert as it comes in.
     */
    private void parseClasses(List<Class<M>> messageClasses)
    {
        for(Class<M> messageClass: messageClasses)
        {
            _messageClasses.put(messageClass, createMessageClassProperties(messageClass));
        }
    }
    
    /**
     * Creates an immutable MessageClassProperties object containing properties from the message class. 
     * @param messageClass The message class to examine.
     * @return The MessageClassProperties object.
     */
    private MessageClassProperties createMessageClassProperties(Class<M> messageClass)
    {
        messageClass.getDeclaredMethods();
        // A null type or subtype means that check accepts any message. These values are read once
        // per class, when the class is registered.
        String classType = GenericMessage.getClassType(messageClass);
        String classSubType = GenericMessage.getClassSubType(messageClass);
        Set<String> requiredMapKeys = GenericMessage.getRequiredMapKeys(messageClass);
        return new MessageClassProperties(classType, classSubType, requiredMapKeys);
    }

    /**
     * Performs <code>addGenericMessageListener</code> and uses synchronization to prevent concurrent access
     * to the genericMessageListeners List. 
     * @param listener The MessageListener to add.
     */
    public void addGenericMessageListener(GenericMessageListener<M> listener)
    {
        // Only listener registration is serialized here. notify wakes at most one thread waiting
        // on this set's monitor.
        synchronized(_messageListeners)
        {
            _messageListeners.add(listener);
            _messageListeners.notify();
        }
    }

    /**
     * Remove a MessageListener from the Set that is used to keep track of all the MessageListeners.
     * 
     * @param listener The MessageListener to remove.
     */
    public void removeGenericMessageListener(GenericMessageListener<M> listener)
    {
        synchronized(_messageListeners)
        {
            _messageListeners.remove(listener);
            _messageListeners.notify();
        }
    }

    /**
     * Attempts to subscribe to the given queue.
     *
     * @param queueName The name of the queue to access.
     */
    public void subscribeToQueue(String queueName) throws DbIoException
    {
        // A repeated subscription is ignored, so a queue never gets a second listener from this
        // receiver.
        if(_queueMap.containsKey(queueName))
        {
        	// If we already have a subscription for the queue, then silently ignore the new subscription.
            return;
        }

        // Get a cwmsMessageListener that converts this to a MapMessage.  If
        // This is not a MapMessage it will fall through to the unsupported exception.
        MessageListener messageListener = message -> {
            // A message that is not a MapMessage causes an exception inside the listener, which
            // goes to the JMS delivery code, not to subscribeToQueue's caller.
            if (message instanceof MapMessage)
            {
                onMapMessage((MapMessage) message);
            } else
            {
                throw new UnsupportedOperationException("Only MapMessages are supported");
            }
        };
        _jmsDao.addMessageListener(_cwmsDbConnectionProvider, queueName, messageListener);
        // Recorded only after addMessageListener returns. If that call throws DbIoException,
        // nothing is recorded and a later call tries again.
        _queueMap.put(queueName, messageListener);
    }
    
    /**
     * Attempts to unsubscribe from the given queue.
     * 
     * @param queueName The name of the queue from which to unsubscribe.
     */
    public void unsubscribeFromQueue(String queueName)
    throws DbIoException
    {
        MessageListener messageListener = _queueMap.get(queueName);
        // If we do not have a subscription for the queue, then there
        // is no need to throw an exception.
        if(messageListener == null)
        {
            return;
        }
        _jmsDao.removeMessageListener(queueName, messageListener);
        // Removed only after removeMessageListener succeeds. On failure the entry stays, so the
        // unsubscribe can be retried.
        _queueMap.remove(queueName);
    }
    
    /**
     * Calls jmsDao closeSubscribers to close any connections and sessions
     * created for subscribing.
     */
    public void closeConnections()
    {
        // _queueMap is cleared, so a later subscribeToQueue with an already used name
        // subscribes again.
        _jmsDao.closeSubscribers();
        _queueMap.clear();
    }

    /**
     * Builds the first registered class that passes all four checks, using its public constructor
     * taking a MapMessage, which getConstructor requires to be public. Returns null when no class
     * matches.
     */
    private M newMessage(MapMessage message)
        throws JMSException,
               SecurityException,
               NoSuchMethodException,
               IllegalArgumentException,
               InstantiationException, 
               IllegalAccessException,
               InvocationTargetException
    {
        M encapsulatedMessage = null;
        Set<Class<M>> keySet = _messageClasses.keySet();
        for(Class<M> clazz: keySet)
        {
            // verifyRequiredValues does not depend on the class, so it is evaluated again for
            // every candidate class.
            if(verifyClassType(clazz, message)
                && verifyClassSubType(clazz, message)
                && verifyRequiredKeys(clazz, message)
                && verifyRequiredValues(message))
            {
                Class<MapMessage>[] parameterTypes = 
                    (Class<MapMessage>[])new Class[] {MapMessage.class};
                Constructor<M> constructor = clazz.getConstructor(parameterTypes);
                encapsulatedMessage = constructor.newInstance(message);
                break;
            }
        }
        return encapsulatedMessage;
    }
    
    /**
     * Examines the received MapMessage to see if its attributes match those 
     * specified in the _requiredMapValues property.
     * @param message The MapMessage to examine.
     * @return True if there are no required values or a specified value matches,
     * False if a required key is missing or no specified value matches.
     */
    private boolean verifyRequiredValues(MapMessage message)
        throws JMSException
    {
        // With no rules every message passes. Otherwise at least one non-null rule value must
        // equal the message item; a rules map whose values are all null only requires the keys.
        if(_requiredMapValues.isEmpty())
        {
            return true;
        }
        boolean valueRequired = false;
        Set<Map.Entry<String,Object>> entrySet = _requiredMapValues.entrySet();
        for (Map.Entry<String, Object> entry : entrySet)
        {
            String key = entry.getKey();
            // A null key is skipped rather than looked up.
            if(key == null)
            {
                continue;
            }
            else if(!message.itemExists(key))
            {
                // A missing key rejects the message, but only for keys reached before the first
                // value match, in HashMap order.
                return false;
            }
            Object value = entry.getValue();
            if(value == null)
            {
                continue;
            }
            valueRequired = true;
            Object messageObject = message.getObject(key);
            // Matching uses equals, so types must agree. For example, a rule value of Integer 5
            // does not match a message item stored as Long 5.
            if(value.equals(messageObject))
            {
                // The first matching value accepts the message.
                return true;
            }
        }
        return !valueRequired;
    }
    
    private boolean verifyRequiredKeys(Class<M> classType, MapMessage message)
        throws JMSException
    {
        MessageClassProperties messageClassProperties = _messageClasses.get(classType);
        Set<String> requiredMapKeys = messageClassProperties.getRequiredMapKeys();
        // A null or empty key set imposes no key requirement.
        if(requiredMapKeys == null || requiredMapKeys.isEmpty())
        {
            // If there are no required map keys, then there is no path along
            // which to potentially fail verification of the required map keys. 
            return true;
        }
        for(String key: requiredMapKeys)
        {
            if(!message.itemExists(key))
            {
                return false;
            }
        }
        return true;
    }

    private boolean verifyClassSubType(Class<M> classType, MapMessage message)
            throws JMSException
    {
        MessageClassProperties messageClassProperties = _messageClasses.get(classType);
        String classSubType = messageClassProperties.getClassSubType();
        if ( classSubType == null )
        {
            return true;
        }
        // If the message has no "subtype" item, getString returns null and a class with a subtype
        // does not match.
        String messageSubType = message.getString("subtype");
        return classSubType.equals(messageSubType);
    }
    
    private boolean verifyClassType(Class<M> clazz, MapMessage message)
        throws JMSException
    {
        
        MessageClassProperties classProperties = _messageClasses.get(clazz);
        String classType = classProperties.getClassType();
        if ( classType == null )
        {
            return true;
        }
        // If the message has no "type" item, getString returns null and a class with a type does
        // not match.
        String messageType = message.getString("type");
        return classType.equals(messageType);
    }
    
    

    /**
     * Receives a map message. This protected method is called by whatever JMS messaging methods we end 
     * up using based on our environment and implementation of JMS being used.
     * @param message A MapMessage.
     */
    protected void onMapMessage(MapMessage message)
    {
        try
        {
            // Attempt to construct one of the known messages from the message map.
            // Returns null if no known message class matches.
            M encapsulatedMessage = newMessage(message);
            // Messages that no class accepts are dropped without logging.
            if(encapsulatedMessage == null)
            {
                // None of the message classes matched the message.
                return;   
            }

            // The message is queued before any listener sees it. The queue keeps growing unless
            // getMessages is called, even when listeners consume every message.
            synchronized(_messageTypes)
            {
                if(LOGGER.isLoggable(Level.FINER))
                {
                    List<String> standardNames = Arrays.asList(
                                    "millis", 
                                    "type", 
                                    "subtype", 
                                    "reported", 
                                    "start_time", 
                                    "end_time", 
                                    "last_processed");
                    List<String> timeNames = Arrays.asList(
                                    "millis", 
                                    "start_time", 
                                    "end_time", 
                                    "last_processed", 
                                    "reported");
                    Calendar cal = Calendar.getInstance();
                    // Formats the items in timeNames as epoch milliseconds in the default time
                    // zone, using a 24-hour clock.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    StringBuilder sb = new StringBuilder();
                    sb.append("New message being added to list:\n");
                    Enumeration<String> mapNames = message.getMapNames();
                    // Sorting the remaining keys keeps the log output in a stable order.
                    SortedSet<String> sortedMapNames = new TreeSet<String>();
                    while(mapNames.hasMoreElements())
                    {
                        sortedMapNames.add(mapNames.nextElement());
                    }
                    // Do the standard names first.
                    for(String key: standardNames)
                    {
                        if(message.itemExists(key))
                        {
                            sb.append("\t")
                              .append(key)
                              .append(" = ")
                              .append(message.getObject(key).toString());
                            if(timeNames.contains(key))
                            {
                                cal.setTimeInMillis(message.getLong(key));
                                sb.append(" (")
                                  .append(fmt.format(cal.getTime()))
                                  .append(")");
                            }
                            sb.append("\n");
                        }
                    }
                    for(String key: sortedMapNames)
                    {
                        // Standard names were already printed, and body is printed last, one
                        // indented line per line of text.
                        if(standardNames.contains(key) 
                            || key.equals("body"))
                        {
                            continue;
                        }
                        sb.append("\t")
                          .append(key)
                          .append(" = ")
                          .append(message.getObject(key).toString());
                        if(timeNames.contains(key))
                        {
                            cal.setTimeInMillis(message.getLong(key));
                            sb.append(" (")
                              .append(fmt.format(cal.getTime()))
                              .append(")");
                        }
                        sb.append("\n");
                    }
                    if(message.itemExists("body"))
                    {
                        sb.append("\t").append("body:\n");
                        // Leading and trailing whitespace is trimmed before splitting on newlines.
                        String[] lines = message.getString("body").trim().split("\n");
                        for(String line: lines)
                        {
                            sb.append("\t\t").append(line).append("\n");
                        }
                    }
                    String msg = sb.toString();
                    LOGGER.log(Level.FINEST, msg);
                }
                _messageTypes.add(encapsulatedMessage);
                _messageTypes.notify();
            }
            
            synchronized(_messageListeners)
            {
                // Listeners run on the delivering thread while this lock is held, so add and
                // remove calls from other threads wait until dispatch ends.
                for(GenericMessageListener<M> listener: _messageListeners)
                {
                    // Log the error but don't allow one listener's error to prevent
                    // other listeners from receiving the message.
                    try
                    {
                        // Only the exception types caught below are contained per listener. Any
                        // other runtime exception stops dispatch to the remaining listeners and
                        // leaves onMapMessage.
                        listener.onMessage(encapsulatedMessage);
                    }
                    catch (JMSException e) 
                    {
                        LOGGER.log(Level.FINEST, "Error parsing message.", e);
                    }
                    catch (SecurityException | IllegalArgumentException | ClassCastException e)
                    {
                        LOGGER.log(Level.FINEST, "Error encapsulating message.", e);
                    }
                }
                _messageListeners.notify();
            }
        }
        catch (JMSException e) 
        {
            LOGGER.log(Level.FINEST, "Error parsing message.", e);
        }
        catch (SecurityException | IllegalArgumentException | ClassCastException 
         | NoSuchMethodException | InstantiationException | IllegalAccessException 
         | InvocationTargetException e)
        {
            LOGGER.log(Level.FINEST, "Error encapsulating message.", e);
        }
    }
    
    /**
     * Allows a dynamic addition to the list of encapsulated message classes that
     * are used to attempt to parse incoming messages.
     * @param messageClass A class for an encapsulated message type to attempt 
     * to parse incoming messages as.
     */
    public void addMessageClass(Class<M> messageClass)
    {
        // A class that is already registered keeps its existing properties.
        if(!_messageClasses.containsKey(messageClass))
        {
            _messageClasses.put(messageClass, createMessageClassProperties(messageClass));
        }
    }
    
    /**
     * Drains the queue under its lock so no message is returned twice. The result is a new list,
     * never null, and empty when nothing is queued.
     */
    public List<M> getMessages()
    {
        List<M> dequeuedMessageList;
        synchronized(_messageTypes)
        {
            if(!_messageTypes.isEmpty())
            {
                dequeuedMessageList = new ArrayList<M>(_messageTypes.size());
                dequeuedMessageList.addAll(_messageTypes);
                _messageTypes.clear();
                if(LOGGER.isLoggable(Level.FINEST))
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Dequeue message list: ")
                      .append(dequeuedMessageList)
                      .append("\n")
                      .append("Remaining message list: ")
                      .append(_messageTypes);
                    String msg = sb.toString();
                    LOGGER.log(Level.FINEST, msg);
                }
            }
            else
            {
                dequeuedMessageList = new ArrayList<M>(0);
            }
            _messageTypes.notify();
        }
        return dequeuedMessageList;
    }
}
