/*
 * Declares the public client contract for real-time messaging: log and parameter setup, login and
 * logout, peer online-status subscription and queries, user and channel attributes, channel member
 * counts, peer messages, channel creation and access to the call manager. Instances come only from
 * the static factory createInstance, which builds the concrete RtmClientImpl, while getSdkVersion
 * is static and needs no instance. The log and parameter setters return an int result code, and
 * createMessage, createChannel and getRtmCallManager return objects directly. Every other
 * operation returns void and reports its outcome through a ResultCallback whose type parameter
 * carries the payload, for example a Map from peer id to online flag for queryPeersOnlineStatus.
 */
package org.ar.rtm;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ar.rtm.internal.RtmClientImpl;

/**
 * The class has no fields, so all client state lives in the subclass. The only subclass this file
 * names is RtmClientImpl, which is what createInstance builds. The annotation only silences
 * unused-member warnings and has no effect at run time.
 */
@SuppressWarnings("unused")
public abstract class RtmClient {
    /**
     * Create RtmClient instance and initialize it.
     * @param context The context of Android Application.
     * @param appId The App ID issued to you from Agora RTM System.
     * @param listener To receive callback when the logged-in ARUserInfo is changed in RTM
     *                 server side. You can set the listener to be null if you do not have
     *                 such requirement.
     * @return RtmClient instance, or null if context is null
     * @throws Exception
     */
    public static RtmClient createInstance(Context context,
                                           String appId,
                                           RtmClientListener listener) throws Exception {
        // Starts as null so that a null context falls straight through to the return without
        // building anything; a null context gets no exception.
        RtmClient rtmClient = null;
        // Only context is checked here. appId and listener go to the constructor unchanged, and
        // the javadoc allows the listener to be null, so any check on appId is up to
        // RtmClientImpl. That constructor is the only call in this method that can throw the
        // declared Exception.
        if (context != null) {
            // Every call builds a new RtmClientImpl and nothing is cached, so two calls give two
            // independent clients that each need their own release.
            rtmClient = new RtmClientImpl(context, appId, listener);
        }

        // For example, createInstance(null, appId, listener) returns null, so callers must
        // null-check the result before calling any instance method.
        return rtmClient;
    }

    /**
     * Get the SDK version
     * @return version name of this SDK
     */
    public static String getSdkVersion() {
        // A constant returned without touching any instance or native object, so it can be called
        // before createInstance or after release.
        return "1.0.1.4";
    }

    /**
     * Set log filter you could specify the log level.
     * @param filter {@link LOG_FILTER LOG_FILTER}
     * @return result code
     */
    public abstract int setLogFilter(int filter);

    /**
     * Set log file size (KB) optional.
     * @param fileSizeInKByte log file size in kilobyte
     * @return result code
     */
    public abstract int setLogFileSize(int fileSizeInKByte);

    /**
     * Set log file path optional.
     * @param filePath log file path
     * @return result code
     */
    public abstract int setLogFile(String filePath);

    /**
     * Set system parameters.
     * @param parameters system parameters in json format
     * @return result code
     */
    public abstract int setParameters(String parameters);

    /**
     * login ARRtmService.
     * @param token ARRtmService token.
     * @param userId ARUserInfo ID.
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void login(String token, String userId, ResultCallback<Void> resultCallback);

    /**
     * Logout ARRtmService.
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void logout(ResultCallback<Void> resultCallback);

    /**
     * Subscribe peer's online status
     * @param peerIds peerIds to subscribe peer's online status
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void subscribePeersOnlineStatus(Set<String> peerIds, ResultCallback<Void> resultCallback);

    /**
     * Unsubscribe peer's online status
     * @param peerIds peerIds to unsubscribe peer's online status
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void unsubscribePeersOnlineStatus(Set<String> peerIds, ResultCallback<Void> resultCallback);

    /**
     * You can query online status of peers in specified peers list by this method.
     * @param peerIds peerIds to query online status
     * @param resultCallback {@link ResultCallback ResultCallback}, Map key of this method result is peerId, true stands for online status, false stands for offline status.
     */
    abstract public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> resultCallback);

    /**
     * You can query peers in specified peer subscription list by this method.
     * @param option peer subscription option
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void queryPeersBySubscriptionOption(Integer option, ResultCallback<Set<String>> resultCallback);

    /**
     * Set local user attribute by key. This method will overwrite old value.
     * @param attributes an array of {@link RtmAttribute ARUserAttribute}
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void setLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> resultCallback);

    /**
     * Add or update local user attributes.
     * @param attributes an array of {@link RtmAttribute ARUserAttribute}
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void addOrUpdateLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> resultCallback);

    /**
     * Delete local user attributes by keys.
     * @param attributeKeys an array of attribute keys
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void deleteLocalUserAttributesByKeys(List<String> attributeKeys, ResultCallback<Void> resultCallback);

    /**
     * Clear back attributes of local user.
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void clearLocalUserAttributes(ResultCallback<Void> resultCallback);

    /**
     * Get user attributes by userId.
     * @param userId user id for get attributes
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void getUserAttributes(String userId, ResultCallback<List<RtmAttribute>> resultCallback);

    /**
     * Get user attributes by key.
     * @param userId user id for get attributes
     * @param attributeKeys an array of attribute keys
     * @param resultCallback {@link ResultCallback ResultCallback}
     */
    abstract public void getUserAttributesByKeys(String userId, List<String> attributeKeys, ResultCallback<List<RtmAttribute>> resultCallback);

    /**
     * Set or update channel attributes by key.
     * @param channelId channel id for set
     * @param attributes {@link RtmChannelAttribute RtmChannelAttribute}
     * @param attributeOptions {@link ChannelAttributeOptions ARChannelAttributeOptions}
     * @param resultCallback  {@link ResultCallback ResultCallback}
     */
    abstract public void setChannelAttributes(String channelId, List<RtmChannelAttribute> attributes, ChannelAttributeOptions attributeOptions,  ResultCallback<Void> resultCallback);

    /**
     * Add or update channel attributes by key.
     * @param channelId channel id for update
     * @param attributes {@link RtmChannelAttribute RtmChannelAttribute}
     * @param attributeOptions {@link ChannelAttributeOptions ARChannelAttributeOptions}
     * @param resultCallback  {@link ResultCallback ResultCallback}
     */
    abstract public void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attributes, ChannelAttributeOptions attributeOptions,  ResultCallback<Void> resultCallback);

    /**
     * Delete channel attributes by keys.
     * @param channelId channel id for delete
     * @param attributeKeys attribute keys to delete
     * @param attributeOptions {@link ChannelAttributeOptions ARChannelAttributeOptions}
     * @param resultCallback  {@link ResultCallback ResultCallback}
     */
    abstract public void deleteChannelAttributesByKeys(String channelId, List<String> attributeKeys, ChannelAttributeOptions attributeOptions,  ResultCallback<Void> resultCallback);

    /**
     * Clear back attribute of a channel.
     * @param channelId channel id of clear
     * @param attributeOptions {@link ChannelAttributeOptions ARChannelAttributeOptions}
     * @param resultCallback  {@link ResultCallback ResultCallback}
     */
    abstract public void clearChannelAttributes(String channelId, ChannelAttributeOptions attributeOptions,  ResultCallback<Void> resultCallback);

    /**
     * Get attribute of a channel.
     * @param channelId channel id of get attributes.
     * @param resultCallback  {@link ResultCallback ResultCallback}
     */
    abstract public void getChannelAttributes(String channelId, ResultCallback<List<RtmChannelAttribute>> resultCallback);

    /**
     * Get attribute of a channel by keys.
     * @param channelId channel id of get attributes.
     * @param attributeKeys attribute keys
     * @param resultCallback  {@link ResultCallback ResultCallback}
     */
    abstract public void getChannelAttributesByKeys(String channelId, List<String> attributeKeys, ResultCallback<List<RtmChannelAttribute>> resultCallback);

    /**
     * Get member count in a list of channels.
     * @param channelIds channel id list
     * @param resultCallback  {@link ResultCallback ResultCallback}
     */
    abstract public void getChannelMemberCount(List<String> channelIds, ResultCallback<List<RtmChannelMemberCount>> resultCallback);

    /**
     * Creates a message object that can be sent to a specific peer.
     * @return an ARMessage instance
     */
    abstract public RtmMessage createMessage();

    /**
     * Creates a message object that can be sent to a specific peer.
     * @param text the value of the message.
     * @return an ARMessage instance
     */
    abstract public RtmMessage createMessage(String text);

    /**
     * End-to-end message transmission.
     * @param peerId : The ID of a specific peer.
     * @param message : The message that contains the string or binary data,
     * or image for end-to-end message transmission.
     * @param message_callback: callback for send message.
     */
    abstract public void sendMessageToPeer(String peerId, RtmMessage message, ResultCallback<Void> message_callback);

    /**
     * End-to-end message transmission.
     * @param peerId : The ID of a specific peer.
     * @param message : The message that contains the string or binary data,
     * or image for end-to-end message transmission.
     * @param sendMessageOptions : SendMessageOptions
     * @param message_callback: callback for send message.
     */
    abstract public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions sendMessageOptions, ResultCallback<Void> message_callback);

    /**
     * Returns the RtmChannel class, which implements channel functionality.
     * @param channelId the channel ID
     * @param  listener to receive RtmChannel callbacks
     * @throws RuntimeException
     * @return the ARRtmChannel object
     */
    abstract public RtmChannel createChannel(String channelId, RtmChannelListener listener) throws RuntimeException;

    /**
     * To get RtmCallManager instance
     * @return RtmCallManager instance
     */
    abstract public RtmCallManager getRtmCallManager();

    /**
     * To release the RtmClient instance
     */
    abstract public void release();
}
