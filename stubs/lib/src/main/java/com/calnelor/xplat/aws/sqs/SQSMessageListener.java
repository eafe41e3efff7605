package com.calnelor.xplat.aws.sqs;

import java.util.Map;

/**
 * Stand-in for the AWS client library's listener contract: handles one message and tells whether
 * it is done with (false or an exception has it delivered again).
 */
public interface SQSMessageListener {

    boolean onMessage(String messageId, Map headers, String messageBody);
}
