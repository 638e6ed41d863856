// Stand-in for the app's SOAP back end: the operations of correctives and notices (issue 15).
package gim.stub.backend;

final class OperacionesAvisos {
    private OperacionesAvisos() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}
