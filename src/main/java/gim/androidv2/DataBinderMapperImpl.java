/*
 * Connects this app's Android layout resources to their data-binding classes, in both directions.
 * getDataBinder turns a layout resource ID into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view carries the matching
 * "layout/<name>_0" tag and builds the binding class for that layout. getLayoutId goes the other
 * way, from such a tag back to the resource ID, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a binding variable index into its name through InnerBrLookup. All
 * three tables are static, filled once when their class is initialized, and only read afterwards.
 */
package gim.androidv2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.databinding.ActAssetCloneBindingImpl;
import gim.androidv2.databinding.ActSolicitudFirmaBindingImpl;
import gim.androidv2.databinding.ActUbicacionEromBindingImpl;
import gim.androidv2.databinding.ActivityActPreguntasOtBindingImpl;
import gim.androidv2.databinding.ActivityActQrcbreaderBindingImpl;
import gim.androidv2.databinding.ActivityActWOClientDataBindingImpl;
import gim.androidv2.databinding.ActivityActWOWorkplaceDataBindingImpl;
import gim.androidv2.databinding.AnadirTrabajoBindingImpl;
import gim.androidv2.databinding.ChecklistItemBindingImpl;
import gim.androidv2.databinding.ChecklistItemDiferenciaCamposBindingImpl;
import gim.androidv2.databinding.ChecklistItemDiferenciaMediaBindingImpl;
import gim.androidv2.databinding.ChecklistItemMediaValoresBindingImpl;
import gim.androidv2.databinding.ChecklistItemMedidaEstandarBindingImpl;
import gim.androidv2.databinding.ChecklistItemPipetasBindingImpl;
import gim.androidv2.databinding.FragmentHistorialUbicacionItemBindingImpl;
import gim.androidv2.databinding.FragmentHistorialUbicacionListBindingImpl;
import gim.androidv2.databinding.FragmentMantenV2DatosClienteBindingImpl;
import gim.androidv2.databinding.FragmentMantenV2DatosContratoBindingImpl;
import gim.androidv2.databinding.FragmentSolicitarFirmaMailBindingImpl;
import gim.androidv2.databinding.FragmentSolicitarFirmaSmsEnviarCodigoBindingImpl;
import gim.androidv2.databinding.FragmentSolicitarFirmaSmsSolicitarCodigoBindingImpl;
import gim.androidv2.databinding.ItemMantenAplazadosBindingImpl;
import gim.androidv2.databinding.MantenAplazadosBindingImpl;
import gim.androidv2.databinding.RegistrarUbicacionFragmentBindingImpl;
import gim.androidv2.databinding.SustituirEsmBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers the four lookups declared by the androidx DataBinderMapper base class, for the 25
 * layouts listed below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout constants run densely from 1 to 25 and skip 0, because SparseIntArray.get
   * returns 0 for a missing key. getDataBinder relies on that 0 to mean "not one of these
   * layouts".
   */
  private static final int LAYOUT_ACTASSETCLONE = 1;

  private static final int LAYOUT_ACTSOLICITUDFIRMA = 2;

  private static final int LAYOUT_ACTUBICACIONEROM = 3;

  private static final int LAYOUT_ACTIVITYACTPREGUNTASOT = 4;

  private static final int LAYOUT_ACTIVITYACTQRCBREADER = 5;

  private static final int LAYOUT_ACTIVITYACTWOCLIENTDATA = 6;

  private static final int LAYOUT_ACTIVITYACTWOWORKPLACEDATA = 7;

  private static final int LAYOUT_ANADIRTRABAJO = 8;

  private static final int LAYOUT_CHECKLISTITEM = 9;

  private static final int LAYOUT_CHECKLISTITEMDIFERENCIACAMPOS = 10;

  private static final int LAYOUT_CHECKLISTITEMDIFERENCIAMEDIA = 11;

  private static final int LAYOUT_CHECKLISTITEMMEDIAVALORES = 12;

  private static final int LAYOUT_CHECKLISTITEMMEDIDAESTANDAR = 13;

  private static final int LAYOUT_CHECKLISTITEMPIPETAS = 14;

  private static final int LAYOUT_FRAGMENTHISTORIALUBICACIONITEM = 15;

  private static final int LAYOUT_FRAGMENTHISTORIALUBICACIONLIST = 16;

  private static final int LAYOUT_FRAGMENTMANTENV2DATOSCLIENTE = 17;

  private static final int LAYOUT_FRAGMENTMANTENV2DATOSCONTRATO = 18;

  private static final int LAYOUT_FRAGMENTSOLICITARFIRMAMAIL = 19;

  private static final int LAYOUT_FRAGMENTSOLICITARFIRMASMSENVIARCODIGO = 20;

  private static final int LAYOUT_FRAGMENTSOLICITARFIRMASMSSOLICITARCODIGO = 21;

  private static final int LAYOUT_ITEMMANTENAPLAZADOS = 22;

  private static final int LAYOUT_MANTENAPLAZADOS = 23;

  private static final int LAYOUT_REGISTRARUBICACIONFRAGMENT = 24;

  /**
   * 25 is the highest constant and equals the number of entries put into INTERNAL_LAYOUT_ID_LOOKUP
   * and InnerLayoutIdLookup.
   */
  private static final int LAYOUT_SUSTITUIRESM = 25;

  /**
   * Maps each R.layout resource ID to its local constant so the switch in getDataBinder can branch
   * on the constants 1 to 25; the initial capacity of 25 holds one slot per layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Runs once during class initialization, before any method of this class can use the table.
    // Supporting a further layout takes four matching edits: a constant, an entry here, a switch
    // case, and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_asset_clone, LAYOUT_ACTASSETCLONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_solicitud_firma, LAYOUT_ACTSOLICITUDFIRMA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_ubicacion_erom, LAYOUT_ACTUBICACIONEROM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_act_preguntas_ot, LAYOUT_ACTIVITYACTPREGUNTASOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_act_qrcbreader, LAYOUT_ACTIVITYACTQRCBREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_act_w_o_client_data, LAYOUT_ACTIVITYACTWOCLIENTDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_act_w_o_workplace_data, LAYOUT_ACTIVITYACTWOWORKPLACEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.anadir_trabajo, LAYOUT_ANADIRTRABAJO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_item, LAYOUT_CHECKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_item_diferencia_campos, LAYOUT_CHECKLISTITEMDIFERENCIACAMPOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_item_diferencia_media, LAYOUT_CHECKLISTITEMDIFERENCIAMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_item_media_valores, LAYOUT_CHECKLISTITEMMEDIAVALORES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_item_medida_estandar, LAYOUT_CHECKLISTITEMMEDIDAESTANDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_item_pipetas, LAYOUT_CHECKLISTITEMPIPETAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_historial_ubicacion_item, LAYOUT_FRAGMENTHISTORIALUBICACIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_historial_ubicacion_list, LAYOUT_FRAGMENTHISTORIALUBICACIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manten_v2_datos_cliente, LAYOUT_FRAGMENTMANTENV2DATOSCLIENTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manten_v2_datos_contrato, LAYOUT_FRAGMENTMANTENV2DATOSCONTRATO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_solicitar_firma_mail, LAYOUT_FRAGMENTSOLICITARFIRMAMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_solicitar_firma_sms_enviar_codigo, LAYOUT_FRAGMENTSOLICITARFIRMASMSENVIARCODIGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_solicitar_firma_sms_solicitar_codigo, LAYOUT_FRAGMENTSOLICITARFIRMASMSSOLICITARCODIGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_manten_aplazados, LAYOUT_ITEMMANTENAPLAZADOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manten_aplazados, LAYOUT_MANTENAPLAZADOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.registrar_ubicacion_fragment, LAYOUT_REGISTRARUBICACIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sustituir_esm, LAYOUT_SUSTITUIRESM);
  }

  /**
   * Builds the binding for a single-root layout. For example, R.layout.checklist_item maps to 9,
   * so the tag must equal "layout/checklist_item_0" and the result is a new
   * ChecklistItemBindingImpl. An ID missing from the table returns null. For a known ID, a null
   * tag throws RuntimeException and any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, the default value of SparseIntArray.get.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only for layouts this mapper handles; a null view passed with such an ID
    // fails with a NullPointerException at getTag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the expected literal against the tag, so a tag that is not a String
      // simply fails the check and reaches the throw rather than a cast error.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTASSETCLONE: {
          // This literal must stay identical to the key for the same layout in
          // InnerLayoutIdLookup, or getLayoutId and getDataBinder would disagree about which tag
          // belongs to which layout.
          if ("layout/act_asset_clone_0".equals(tag)) {
            return new ActAssetCloneBindingImpl(component, view);
          }
          // The message is built by string concatenation, so the received tag is shown through its
          // toString value.
          throw new IllegalArgumentException("The tag for act_asset_clone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSOLICITUDFIRMA: {
          if ("layout/act_solicitud_firma_0".equals(tag)) {
            return new ActSolicitudFirmaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_solicitud_firma is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTUBICACIONEROM: {
          if ("layout/act_ubicacion_erom_0".equals(tag)) {
            return new ActUbicacionEromBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_ubicacion_erom is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACTPREGUNTASOT: {
          if ("layout/activity_act_preguntas_ot_0".equals(tag)) {
            return new ActivityActPreguntasOtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_act_preguntas_ot is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACTQRCBREADER: {
          if ("layout/activity_act_qrcbreader_0".equals(tag)) {
            return new ActivityActQrcbreaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_act_qrcbreader is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACTWOCLIENTDATA: {
          if ("layout/activity_act_w_o_client_data_0".equals(tag)) {
            return new ActivityActWOClientDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_act_w_o_client_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACTWOWORKPLACEDATA: {
          if ("layout/activity_act_w_o_workplace_data_0".equals(tag)) {
            return new ActivityActWOWorkplaceDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_act_w_o_workplace_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ANADIRTRABAJO: {
          if ("layout/anadir_trabajo_0".equals(tag)) {
            return new AnadirTrabajoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for anadir_trabajo is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKLISTITEM: {
          if ("layout/checklist_item_0".equals(tag)) {
            return new ChecklistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checklist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKLISTITEMDIFERENCIACAMPOS: {
          if ("layout/checklist_item_diferencia_campos_0".equals(tag)) {
            return new ChecklistItemDiferenciaCamposBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checklist_item_diferencia_campos is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKLISTITEMDIFERENCIAMEDIA: {
          if ("layout/checklist_item_diferencia_media_0".equals(tag)) {
            return new ChecklistItemDiferenciaMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checklist_item_diferencia_media is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKLISTITEMMEDIAVALORES: {
          if ("layout/checklist_item_media_valores_0".equals(tag)) {
            return new ChecklistItemMediaValoresBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checklist_item_media_valores is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKLISTITEMMEDIDAESTANDAR: {
          if ("layout/checklist_item_medida_estandar_0".equals(tag)) {
            return new ChecklistItemMedidaEstandarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checklist_item_medida_estandar is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKLISTITEMPIPETAS: {
          if ("layout/checklist_item_pipetas_0".equals(tag)) {
            return new ChecklistItemPipetasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checklist_item_pipetas is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORIALUBICACIONITEM: {
          if ("layout/fragment_historial_ubicacion_item_0".equals(tag)) {
            return new FragmentHistorialUbicacionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_historial_ubicacion_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORIALUBICACIONLIST: {
          if ("layout/fragment_historial_ubicacion_list_0".equals(tag)) {
            return new FragmentHistorialUbicacionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_historial_ubicacion_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANTENV2DATOSCLIENTE: {
          if ("layout/fragment_manten_v2_datos_cliente_0".equals(tag)) {
            return new FragmentMantenV2DatosClienteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manten_v2_datos_cliente is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANTENV2DATOSCONTRATO: {
          if ("layout/fragment_manten_v2_datos_contrato_0".equals(tag)) {
            return new FragmentMantenV2DatosContratoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manten_v2_datos_contrato is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOLICITARFIRMAMAIL: {
          if ("layout/fragment_solicitar_firma_mail_0".equals(tag)) {
            return new FragmentSolicitarFirmaMailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_solicitar_firma_mail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOLICITARFIRMASMSENVIARCODIGO: {
          if ("layout/fragment_solicitar_firma_sms_enviar_codigo_0".equals(tag)) {
            return new FragmentSolicitarFirmaSmsEnviarCodigoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_solicitar_firma_sms_enviar_codigo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOLICITARFIRMASMSSOLICITARCODIGO: {
          if ("layout/fragment_solicitar_firma_sms_solicitar_codigo_0".equals(tag)) {
            return new FragmentSolicitarFirmaSmsSolicitarCodigoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_solicitar_firma_sms_solicitar_codigo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMANTENAPLAZADOS: {
          if ("layout/item_manten_aplazados_0".equals(tag)) {
            return new ItemMantenAplazadosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_manten_aplazados is invalid. Received: " + tag);
        }
        case  LAYOUT_MANTENAPLAZADOS: {
          if ("layout/manten_aplazados_0".equals(tag)) {
            return new MantenAplazadosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for manten_aplazados is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTRARUBICACIONFRAGMENT: {
          if ("layout/registrar_ubicacion_fragment_0".equals(tag)) {
            return new RegistrarUbicacionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for registrar_ubicacion_fragment is invalid. Received: " + tag);
        }
        // The last constant, 25, is also the last case; each case either returns a new binding or
        // throws, so none of them falls through to the next.
        case  LAYOUT_SUSTITUIRESM: {
          if ("layout/sustituir_esm_0".equals(tag)) {
            return new SustituirEsmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sustituir_esm is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, since every known case
    // returns or throws above.
    return null;
  }

  /**
   * Multi-root variant of getDataBinder. A null or empty array returns null before any lookup, an
   * unknown layoutId returns null, and a known layoutId whose first view has a null tag throws
   * RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null element at index 0 throws a
      // NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so for a known layout whose first view has a non-null tag,
      // control passes straight to the return of null below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. For example, "layout/sustituir_esm_0" gives
   * R.layout.sustituir_esm, while a null or unlisted tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its static initializer, so the map is built
    // lazily on the first call that passes a non-null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because auto-unboxing a null Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name stored for a binding index, for example 13 gives "smsCode". Any
   * index outside 0 to 19, including negatives, gets null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance is created on every call, and nothing from it is kept in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the index-to-name table in its own nested class so the table is built only when
   * convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 20 matches the 20 contiguous indices 0 to 19 stored below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      // Index 0 holds "_all"; indices 1 to 19 hold the remaining names in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "contratos");
      sKeys.put(3, "emailBlockchain");
      sKeys.put(4, "id");
      sKeys.put(5, "id_motivo_fichaje");
      sKeys.put(6, "id_ubicacion");
      sKeys.put(7, "manten");
      sKeys.put(8, "maquina");
      sKeys.put(9, "name");
      sKeys.put(10, "phone");
      sKeys.put(11, "regex");
      sKeys.put(12, "signee");
      sKeys.put(13, "smsCode");
      sKeys.put(14, "texto");
      sKeys.put(15, "ubicacion");
      sKeys.put(16, "userName");
      sKeys.put(17, "valoresGenerales");
      sKeys.put(18, "view");
      sKeys.put(19, "viewModel");
    }
  }

  /**
   * Holds the tag-to-resource table in its own nested class so it is built only on the first
   * getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is a view tag string and each value is the R.layout resource ID that
     * INTERNAL_LAYOUT_ID_LOOKUP also uses as a key, so each entry here round-trips through
     * getDataBinder to the same layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Keys follow the pattern "layout/" + layout name + "_0", the same strings getDataBinder
      // checks, one entry per local constant from 1 to 25.
      sKeys.put("layout/act_asset_clone_0", gim.androidv2.R.layout.act_asset_clone);
      sKeys.put("layout/act_solicitud_firma_0", gim.androidv2.R.layout.act_solicitud_firma);
      sKeys.put("layout/act_ubicacion_erom_0", gim.androidv2.R.layout.act_ubicacion_erom);
      sKeys.put("layout/activity_act_preguntas_ot_0", gim.androidv2.R.layout.activity_act_preguntas_ot);
      sKeys.put("layout/activity_act_qrcbreader_0", gim.androidv2.R.layout.activity_act_qrcbreader);
      sKeys.put("layout/activity_act_w_o_client_data_0", gim.androidv2.R.layout.activity_act_w_o_client_data);
      sKeys.put("layout/activity_act_w_o_workplace_data_0", gim.androidv2.R.layout.activity_act_w_o_workplace_data);
      sKeys.put("layout/anadir_trabajo_0", gim.androidv2.R.layout.anadir_trabajo);
      sKeys.put("layout/checklist_item_0", gim.androidv2.R.layout.checklist_item);
      sKeys.put("layout/checklist_item_diferencia_campos_0", gim.androidv2.R.layout.checklist_item_diferencia_campos);
      sKeys.put("layout/checklist_item_diferencia_media_0", gim.androidv2.R.layout.checklist_item_diferencia_media);
      sKeys.put("layout/checklist_item_media_valores_0", gim.androidv2.R.layout.checklist_item_media_valores);
      sKeys.put("layout/checklist_item_medida_estandar_0", gim.androidv2.R.layout.checklist_item_medida_estandar);
      sKeys.put("layout/checklist_item_pipetas_0", gim.androidv2.R.layout.checklist_item_pipetas);
      sKeys.put("layout/fragment_historial_ubicacion_item_0", gim.androidv2.R.layout.fragment_historial_ubicacion_item);
      sKeys.put("layout/fragment_historial_ubicacion_list_0", gim.androidv2.R.layout.fragment_historial_ubicacion_list);
      sKeys.put("layout/fragment_manten_v2_datos_cliente_0", gim.androidv2.R.layout.fragment_manten_v2_datos_cliente);
      sKeys.put("layout/fragment_manten_v2_datos_contrato_0", gim.androidv2.R.layout.fragment_manten_v2_datos_contrato);
      sKeys.put("layout/fragment_solicitar_firma_mail_0", gim.androidv2.R.layout.fragment_solicitar_firma_mail);
      sKeys.put("layout/fragment_solicitar_firma_sms_enviar_codigo_0", gim.androidv2.R.layout.fragment_solicitar_firma_sms_enviar_codigo);
      sKeys.put("layout/fragment_solicitar_firma_sms_solicitar_codigo_0", gim.androidv2.R.layout.fragment_solicitar_firma_sms_solicitar_codigo);
      sKeys.put("layout/item_manten_aplazados_0", gim.androidv2.R.layout.item_manten_aplazados);
      sKeys.put("layout/manten_aplazados_0", gim.androidv2.R.layout.manten_aplazados);
      sKeys.put("layout/registrar_ubicacion_fragment_0", gim.androidv2.R.layout.registrar_ubicacion_fragment);
      sKeys.put("layout/sustituir_esm_0", gim.androidv2.R.layout.sustituir_esm);
    }
  }
}
