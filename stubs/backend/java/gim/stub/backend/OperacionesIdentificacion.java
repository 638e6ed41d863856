// Stand-in for the app's SOAP back end: the operations of NFC tags and QR codes (issue 17).
package gim.stub.backend;

final class OperacionesIdentificacion {
    private OperacionesIdentificacion() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}
