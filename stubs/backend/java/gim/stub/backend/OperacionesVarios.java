// Stand-in for the app's SOAP back end: the operations of presence, location, vacations, restaurants, summary, geolocation, warehouse, links, attachments (issue 18).
package gim.stub.backend;

final class OperacionesVarios {
    private OperacionesVarios() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}
