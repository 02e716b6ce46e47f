// Stand-in for the host platform: the licence server protocol, the answer to an ObtainAgreement request.
package com.jetbrains.ls.responses;

public class ObtainAgreementResponse extends AbstractResponse {
}
