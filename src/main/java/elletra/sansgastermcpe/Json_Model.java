/*
 * Holds one search result's icon URL, title and type as plain strings, filled by setters while
 * parsing and read by the adapter; getName returns what setJudule stored.
 */
package elletra.sansgastermcpe;

 class Json_Model {

    private String icone;
    private String judule;
    private String typeMCPE;

     String getImgURL() {
        return icone;
    }

     void setImgURL(String icone) {
        this.icone = icone;
    }

     String getName() {
        return judule;
    }

     void setJudule(String judule) {
        this.judule = judule;
    }

     String getTypeMCPE() {
        return typeMCPE;
    }

     void setTypeMCPE(String typeMCPE) {
        this.typeMCPE = typeMCPE;
    }
}
