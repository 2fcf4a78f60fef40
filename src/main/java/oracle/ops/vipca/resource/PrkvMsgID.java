package oracle.ops.vipca.resource;

/**
 * Marks a class that reports through the messages of facility "Prkv" (PrkvMsg.properties).
 */
public interface PrkvMsgID
{
}
