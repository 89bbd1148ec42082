/*
 * Decides, for one requested subclient property tab, whether that tab belongs in a caller-supplied
 * list. addPanel reads the subclient's composite data from the context and pulls in application id
 * checks, client version checks, licenses, global settings and the subclient's kind, then switches
 * on the requested tab. Some cases add a tab and later remove it again when a disqualifying check
 * applies. Several cases also write back into shared state: general and storage device panel data,
 * the encryption-added flag, and the enum-wide note flags on AdvancedOptions. A call can therefore
 * change more than the list.
 */
package telnerex.ida.common.subclient;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.bizdata.IDataService;
import telnerex.bizdata.impl.DataService;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.bizdata.subclient.SubClientDataHelper;
import telnerex.components.Utilities;
import telnerex.ida.common.GenericFactory;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.ITabCondition;
import telnerex.ida.distributed.DistributedClientUtils;
import telnerex.ida.unixfs.UnixSubClientNode;
import telnerex.mediamanagement.Util;
import telnerex.msgs.App.DistributedClusterType;
import telnerex.net.GUIMessage;
import telnerex.oem.OEMType;
import telnerex.sys.LicenseType;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.BackupSetNode;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import java.util.ArrayList;

/**
 * Has no fields of its own. Everything it reads or changes comes in through the context and the
 * tabs list passed to addPanel.
 */
public class FileSystemTabCondition
  implements ITabCondition
{
  /**
   * The tab argument picks the case, but the tab actually added can differ. A request for Rules or
   * StubRules adds whichever one matches the client version. Removals use
   * ArrayList.remove(Object), which drops the first equal entry and does nothing when the tab is
   * absent.
   */
  @Override
  public void addPanel(ICContext context, GenericFactory.Tab tab, ArrayList<GenericFactory.Tab> tabs)
  {
    // The cast expects the context to hold ISCompositeData. Any other type throws
    // ClassCastException before a tab is considered.
    ISCompositeData compData = (ISCompositeData)context.getCompositeData();
    int clientId = compData.getClientId();
    int appId = compData.getApplicationId();
    
    // Computed once and reused by the Rules, IntelliSnapOperations, AdvancedOptions, OneTouch and
    // OfhFailureActions cases.
    boolean is10OrMoreRecentClient = ClientsUtil.getInstance(compData.getContext()).is10OrMoreRecentClient(clientId);
    // Shared by the Rules and Retention cases. IntelliSnapOperations makes the same call again on
    // compData.getSubClientNode() near its end.
    boolean isArchivingSupportedSubclient = SubClientDataHelper.isFileArchivingSupported(compData.getSubClientNode());

    // node is dereferenced for its context on the next line, so it must be non-null even for tabs
    // that never use the client.
    SubClientNode node = compData.getGenericData().getSubClientNode();
    // client may be null. The Retention and PrePostProcess cases, which read it, check for that.
    IClient client = ClientsUtil.getInstance(node.getContext()).getClient(clientId);
    switch (tab) {
    case General: 
      tabs.add(GenericFactory.Tab.General);
      break;
    case StubRules: 
    case Rules: 
      // Because && binds tighter than ||, an HSM file system skips the rules-supported and
      // reference-copy checks. Only file system and NAS apps must pass those two checks.
      if ((ClientsUtil.getInstance(compData.getContext()).is90OrMoreRecentClient(clientId)) && 
        (!SubClientDataHelper.isMongoDb(compData)) && 
        (!DistributedClientUtils.isHBaseApp(compData.getGenericData().getSubClientEntity())) && 
        ((GUIMessage.isHSMFs(appId)) || ((GUIMessage.isFileSystemIDA(appId)) || (GUIMessage.isNasAppType(appId))) && 
        (SubClientDataHelper.isRulesTabSupported(compData.getGenericData().getSubClientNode(), compData)) && 
        (!compData.getGenericData().isRefCopySubclient())) && 
        (!SubClientDataHelper.isOnDemand(compData.getGenericData().getSubClientNode())))
      {
        // Clients at version 10 or later get StubRules instead of Rules. The removal further down
        // must pick the same tab on the same flag, or the added tab would stay.
        if (is10OrMoreRecentClient) {
          tabs.add(GenericFactory.Tab.StubRules);
        } else {
          tabs.add(GenericFactory.Tab.Rules);
        }

        // The rules tab is added first and taken away again when any of the checks below applies
        boolean hideRulesPanel = false;
        // Block-level backups on a file system app hide the rules tab.
        if (GUIMessage.isFileSystemIDA(appId) && compData.getAdvancedOptionsPanelData().getUseBlockLevelBackups()) {
          hideRulesPanel = true;
        }
        // Three separate triggers. The first is a version 10+ client that is not a NAS turbo
        // backupset and lacks the FS advanced option. The second is a DDB subclient. The third is
        // a Unix NAS turbo backupset without V2 indexing.
        if (((!SubClientDataHelper.isNasTurboBackupset(compData.getGenericData().getSubClientNode())) && 
          (is10OrMoreRecentClient) && 
          (!SubClientDataHelper.isFSadvancedOptionInstalledOnFileSystemAgent(compData.getContext(), clientId, appId))) || 
          (compData.getGenericData().isDDBSubclient()) || 
          ((!SubClientDataHelper.isV2IndexingSupportedSubclient(compData)) && 
          (SubClientDataHelper.isNasTurboBackupset(compData.getGenericData().getSubClientNode())) && 
          (GUIMessage.isUnixAppType(appId)))) {
          hideRulesPanel = true;
        }

        boolean isSnapEnabled;
        // A saved subclient (id above zero) uses the snap option stored in its IntelliSnap panel
        // data. A new one derives a default from the NetApp and snap-backup licenses or the OEM
        // type.
        if (compData.getGenericData().getSubClientNode().getId() > 0) {
          isSnapEnabled = compData.getIntelliSnapOperationsPanelData().getSnapOptionEnabled();
        } else {
          isSnapEnabled = ((LicenseType.isNetAppSnapPresent()) && (!LicenseType.isSnapBackupPresent())) || (OEMType.isFujitsuOem());
        }

        if ((is10OrMoreRecentClient) && (isSnapEnabled)) {
          hideRulesPanel = true;
        }

        // This block applies only when the global setting does not force archiving rules for all
        // FS subclients, the appId is not 64, the subclient supports V2 indexing and file
        // archiving is not supported for it.
        if ((!Utilities.showArchivingRulesForAllFSSubclients()) && (appId != 64) && 
          (SubClientDataHelper.isV2IndexingSupportedSubclient(compData)) && 
          (!isArchivingSupportedSubclient))
        {
          // A new subclient always hides the rules tab here.
          if (compData.isNewSubClient())
          {
            hideRulesPanel = true;
            // Side effect: the general panel's archiving-disabled flag is set for the new
            // subclient. It is the same flag the existing-subclient branch reads below.
            compData.getGeneralPanelData().setArchivingDisabled(true);
          }
          else {
            boolean hasUsePolicy = SubClientDataHelper.hasSubclientPolicy(compData.getSubClientNode());
            boolean isUseArchiving = compData.getRulesPanelData().getRulesInformation().getEnableArchivingWithRules();
            boolean isArchivingDisabled = compData.getGeneralPanelData().isArchivingDisabled();
            // An existing subclient loses the tab only when all three hold: no subclient policy,
            // archiving with rules off, and archiving disabled.
            if ((!hasUsePolicy) && (!isUseArchiving) && (isArchivingDisabled)) {
              hideRulesPanel = true;
            }
          }
        }

        if (hideRulesPanel) {
          if (is10OrMoreRecentClient) {
            tabs.remove(GenericFactory.Tab.StubRules);
          } else {
            tabs.remove(GenericFactory.Tab.Rules);
          }
        }
      }
      break;
    case StorageDevice: 
      // appId 600 gets neither the StorageDevice tab nor the Performance tab.
      if (appId != 600)
      {
        tabs.add(GenericFactory.Tab.StorageDevice);
      }
      break;
    case Performance: 
      if (appId != 600)
      {
        tabs.add(GenericFactory.Tab.Performance);
      }
      break;
    case Synchronize: 
      // Only iSeries clients get this tab, and not their DR subclients, which get IbmDrConfig
      // instead.
      if ((Utilities.isISeriesClient(compData.getContext(), appId, clientId)) && 
        (!SubClientDataHelper.isIseriesDRSubclient(compData.getGenericData().getSubClientNode()))) {
        tabs.add(GenericFactory.Tab.Synchronize);
      }
      break;
    case ActivityControl: 
      // Clients discovered through EDC get neither ActivityControl nor Security.
      if (!SubClientDataHelper.isEdcDiscoveredClient(compData.getContext(), clientId)) {
        tabs.add(GenericFactory.Tab.ActivityControl);
      }
      break;
    case Retention: 
      if (SubClientDataHelper.isRetentionTabApplicable(compData)) {
        tabs.add(GenericFactory.Tab.Retention);
        // The extra checks below only apply to file system apps. Other apps keep Retention
        // whenever it is applicable.
        if (GUIMessage.isFileSystemIDA(appId)) {
          if (compData.getAdvancedOptionsPanelData().getUseBlockLevelBackups()) {
            tabs.remove(GenericFactory.Tab.Retention);
          }
          // This break leaves the whole switch, so the storage policy retention note below is
          // skipped. The Retention tab stays in the list unless the block-level check removed it.
          if (Utilities.isGlobalParamSet(compData.getContext(), "bFollowExtendedStoragePolicyRetention")) break;
          // A null client counts as not a personal workstation, so the note can still be set. The
          // note is set for new subclients, or for existing ones that already use storage policy
          // retention.
          if ((appId != 64) && 
            (SubClientDataHelper.isV2IndexingSupportedSubclient(compData)) && 
            (isArchivingSupportedSubclient) && 
            ((client == null) || (!client.isPersonalWorkstation())) && (
            (compData.isNewSubClient()) || (compData.getRetentionPanelData().isUseStoragePolicyRetentionSet()))) {
            // This only raises the flag on the storage device panel data; it never clears it.
            compData.getStorageDevicePanelData().setShowStoragePolicyRetentionNoteForFSArchiveSets(true);
          }
        }

      }

      break;
    case IntelliSnapOperations: 
      // Requires an unrestricted user, an app that supports snap backup or a MongoDB subclient,
      // and both client version checks.
      if ((RuntimeContext.isNotResctrictedUser()) && 
        ((GUIMessage.isSnapBackupSupported(appId)) || 
        (SubClientDataHelper.isMongoDb(compData))) && 
        (ClientsUtil.getInstance(compData.getContext()).is90OrMoreRecentClient(clientId)) && 
        (ClientsUtil.getInstance(compData.getContext()).is80OrMoreRecentClient(clientId)))
      {
        IDataService service = 
          DataService.getInstance(compData.getContext())
          .getDataService();
        // clientId != 0 is tested first, so service.getClient is never called with id 0 because of
        // short-circuit evaluation.
        if ((clientId != 0) && 
          ((service.getClient(clientId).getEnableSnapBackups() == 1) || 
          (LicenseType.isNetAppSnapPresent())) && 
          (!compData.getGenericData().isDDBSubclient()) && 
          (!compData.getGenericData().getSubClientNode()
          .isIndexingBackupSubClient()))
        {
          // For file-system-like clients at version 10 or later, the tab depends on whether the FS
          // advanced option is installed and on V2 indexing. All other clients fall through to
          // the else branch below.
          if ((ClientsUtil.getInstance(compData.getContext()).is10OrMoreRecentClient(compData.getClientId())) && (GUIMessage.isFileSystemLikeIDA(appId)))
          {
            // With the FS advanced option, the tab is added for V2 indexing subclients, or for
            // non-turbo subclients when V2 indexing is off. A turbo subclient without V2 indexing
            // gets nothing.
            if (SubClientDataHelper.isFSadvancedOptionInstalledOnFileSystemAgent(compData.getContext(), clientId, appId)) {
              if (SubClientDataHelper.isV2IndexingSupportedSubclient(compData))
              {
                tabs.add(GenericFactory.Tab.IntelliSnapOperations);
              }
              else if (!compData.getGenericData().isTurboSubClient())
              {
                tabs.add(GenericFactory.Tab.IntelliSnapOperations);
              }
            }
            else if (SubClientDataHelper.isNasTurboBackupset(compData.getGenericData().getSubClientNode()))
            {
              // V2 indexing needs NAS FS IntelliSnap support. Otherwise a non-turbo subclient
              // qualifies through NAS FC or that same support.
              if ((SubClientDataHelper.isV2IndexingSupportedSubclient(compData)) && (ClientsUtil.getInstance(context.getContext()).isIntellisnapSupportedForNASFSSubclient(clientId)))
                tabs.add(GenericFactory.Tab.IntelliSnapOperations);
              else if ((!compData.getGenericData().isTurboSubClient()) && ((SubClientDataHelper.isNasFC(compData.getGenericData().getSubClientNode())) || (ClientsUtil.getInstance(context.getContext()).isIntellisnapSupportedForNASFSSubclient(clientId))))
              {
                tabs.add(GenericFactory.Tab.IntelliSnapOperations);
              }
            }
          }
          else if ((!GUIMessage.isFileSystemIDA(appId)) || (!SubClientDataHelper.isRulesTabSupported(compData.getGenericData().getSubClientNode(), compData)) || (appId == 106))
          {
            tabs.add(GenericFactory.Tab.IntelliSnapOperations);
          }
        }
      }
      // This trailing block runs for every IntelliSnapOperations request, whether or not the tab
      // was added above. Removing an absent tab does nothing.
      if (!is10OrMoreRecentClient) {
        // For clients below version 10, a turbo subclient on a 9.0+ client loses the tab.
        if ((ClientsUtil.getInstance(compData.getContext()).is90OrMoreRecentClient(compData.getClientId())) && 
          (compData.getGenericData().isTurboSubClient())) {
          tabs.remove(GenericFactory.Tab.IntelliSnapOperations);
        }
        break;
      }
      // For version 10+ clients, the tab is removed when archiving is enabled in the rules panel
      // or file archiving is supported. It stays only when both are false.
      if ((!compData.getRulesPanelData().isEnableArchiving()) && 
        (!SubClientDataHelper.isFileArchivingSupported(compData.getSubClientNode()))) break;
      tabs.remove(GenericFactory.Tab.IntelliSnapOperations);
      break;
    case AdvancedOptions: 
      // showNote becomes true only when the AdvancedOptions tab is added. showReleaseNote is never
      // set to true in this method, so setShowEarlyReleaseNoteValue always gets false.
      boolean showNote = false;
      boolean showReleaseNote = false;
      // The tab is excluded for Unix image-level, DDB, reference copy, public folder, indexing
      // backup, Greenplum and HBase subclients.
      if ((!GUIMessage.isUnixImageLevelLikeIDA(appId)) && 
        (!compData.getGenericData().isDDBSubclient()) && 
        (!compData.getGenericData().isRefCopySubclient()) && 
        (!GUIMessage.isXPublicFolderAppType(appId)) && 
        (!compData.getGenericData().getSubClientNode().isIndexingBackupSubClient()) && 
        (!SubClientDataHelper.isGreenplum(compData)) && 
        (!DistributedClientUtils.isHBaseApp(compData.getGenericData().getSubClientEntity())))
      {
        // SharePoint document apps get the tab only for the backupset type that helper checks.
        // Every other app passing the filter gets it unconditionally.
        if (GUIMessage.isSharePointDoc(appId)) {
          if (SubClientDataHelper.is100SharepointDocumentBackupset(compData.getContext(), compData.getGenericData().getSubClientNode(), clientId))
          {
            tabs.add(GenericFactory.Tab.AdvancedOptions);
            showNote = true;
            showReleaseNote = false;
          }
        } else {
          tabs.add(GenericFactory.Tab.AdvancedOptions);
          showReleaseNote = false;
          showNote = true;
        }
      }
      // Applies only to version 10+ clients whose appId is not 74, 63, 18 or 17 and which are
      // neither Linux OES nor Windows file systems.
      if ((is10OrMoreRecentClient) && (74 != appId) && 
        (63 != appId) && (18 != appId) && (17 != appId) && 
        (!GUIMessage.isLinuxOESFileSystem(appId)) && 
        (!GUIMessage.isWindowsFileSystemIDA(appId)))
      {
        // A non-turbo file system subclient with the FS advanced option keeps the tab but loses
        // the note.
        if ((GUIMessage.isFileSystemIDA(appId)) && 
          (SubClientDataHelper.isFSadvancedOptionInstalledOnFileSystemAgent(compData.getContext(), clientId, appId)) && 
          (!compData.getGenericData().isTurboSubClient())) {
          showReleaseNote = false;
          showNote = false;
        }
      }

      // Tab is an enum, so these setters change state shared by every use of AdvancedOptions. They
      // are written every time, so no earlier subclient's values stay in place.
      GenericFactory.Tab.AdvancedOptions.setIsShowEarlyReleaseNote(showNote);
      GenericFactory.Tab.AdvancedOptions.setShowEarlyReleaseNoteValue(showReleaseNote);
      break;
    case Content: 
      // The Cassandra test excludes a subclient only when the console key is enabled and the
      // subclient is Cassandra. That is exactly when the CassandraContent case adds its own tab,
      // so the two are mutually exclusive.
      if ((!SubClientDataHelper.isOnDemand(compData.getGenericData().getSubClientNode())) && 
        (!SubClientDataHelper.isAssociatedWithFlrRepSet(compData.getGenericData().getSubClientNode())) && 
        (!compData.getGenericData().isRefCopySubclient()) && (appId != 88) && 
        (!compData.getGenericData().isDDBSubclient()) && 
        (!compData.getGenericData().getSubClientNode()
        .isIndexingBackupSubClient()) && 
        (!compData.getGenericData().getSubClientNode()
        .isOndemandSubclient()) && 
        (!SubClientDataHelper.isIseriesDRSubclient(compData.getGenericData().getSubClientNode())) && 
        (!SubClientDataHelper.isMongoDb(compData)) && (
        (!Utilities.isConsoleKeyEnabled("bEnableCassandraBrowse")) || (!SubClientDataHelper.isCassandra(compData))) && 
        (!DistributedClientUtils.isHBaseApp(compData.getGenericData().getSubClientEntity())))
      {
        tabs.add(GenericFactory.Tab.Content);
      }
      break;
    case Filters: 
      // Skipped for SDM-like apps and appIds 48, 76, 87 and 41, plus the same special subclient
      // kinds that Content skips, and Greenplum and Solr index servers.
      if ((!GUIMessage.isSDMLikeIDA(appId)) && (appId != 48) && (appId != 76) && 
        (appId != 87) && (appId != 41) && 
        (!SubClientDataHelper.isGreenplum(compData)) && 
        (!SubClientDataHelper.isMongoDb(compData)) && 
        (!compData.getGenericData().getSubClientNode()
        .isOndemandSubclient()) && 
        (!SubClientDataHelper.isIseriesDRSubclient(compData.getGenericData().getSubClientNode())) && 
        (!SubClientDataHelper.isSolrIndexServer(compData)) && 
        (!DistributedClientUtils.isHBaseApp(compData.getGenericData().getSubClientEntity())) && 
        (!SubClientDataHelper.isOnDemand(compData.getGenericData().getSubClientNode())) && 
        (!SubClientDataHelper.isAssociatedWithFlrRepSet(compData.getGenericData().getSubClientNode())) && 
        (!compData.getGenericData().isRefCopySubclient()) && 
        (!compData.getGenericData().isDDBSubclient()) && 
        (!compData.getGenericData().getSubClientNode()
        .isIndexingBackupSubClient()))
      {
        tabs.add(GenericFactory.Tab.Filters);
      }break;
    case PrePostProcess: 
      boolean isDefaultBackupSet = false;
      // isDefaultBackupSet stays false unless the parent is a BackupSetNode marked default.
      CommNetTreeNode parent = compData.getGenericData()
        .getSubClientNode().getParentNode();
      // A parent of any other type leaves isDefaultBackupSet false, which lets isUniversalUser
      // become true.
      if ((parent instanceof BackupSetNode)) {
        isDefaultBackupSet = ((BackupSetNode)parent).isDefault();
      }
      // A Unix file system subclient outside the default backupset, on a client with impersonation
      // enabled, gets no PrePostProcess tab.
      boolean isUniversalUser = (GUIMessage.isUnixFileSystem(appId)) && 
        (!isDefaultBackupSet) && 
        (Utilities.isImpersonationEnabledForUnixFsSubclient(compData.getContext(), clientId));
      // The client null check keeps a failed client lookup from throwing. It is then treated as
      // not a reference copy client.
      if ((compData.getGenericData().isDDBSubclient()) || 
        ((client != null) && (client.isReferenceCopyClient())) || 
        (compData.getGenericData().getSubClientNode()
        .isIndexingBackupSubClient()) || (isUniversalUser)) break;
      tabs.add(GenericFactory.Tab.PrePostProcess); break;
    case Security: 
      if ((GUIMessage.isFileSystemLikeIDA(appId)) && (!GUIMessage.isProxyAppType(appId)) && 
        (!GUIMessage.isImageIDA(appId)) && 
        (!GUIMessage.isServerlessIda(appId)) && 
        (!SubClientDataHelper.isEdcDiscoveredClient(compData.getContext(), clientId))) {
        tabs.add(GenericFactory.Tab.Security);
      }
      break;
    case Encryption: 
      // Without an encryption license, or for an indexing backup subclient, the case leaves both
      // the list and the encryption-added flag untouched.
      if ((!LicenseType.instance(compData.getContext()).isEncryptionLicensed()) || 
        (compData.getGenericData()
        .getSubClientNode()
        .isIndexingBackupSubClient()))
      {
        break;
      }
      tabs.add(GenericFactory.Tab.Encryption);
      // The flag is set together with the add and cleared with each removal below. It ends true
      // only when the tab stays.
      compData.getGenericData().setEncryptionPanelAdded(true);
      if (compData.getGenericData().isDDBSubclient()) {
        compData.getGenericData().setEncryptionPanelAdded(false);
        tabs.remove(GenericFactory.Tab.Encryption);
      } else if ((appId == 24) || (GUIMessage.isNasAppType(appId)) || (appId == 48)) {
        tabs.remove(GenericFactory.Tab.Encryption);
        compData.getGenericData().setEncryptionPanelAdded(false);
      }
      break;
    case OneTouch: 
      boolean systemState;
      // appIds 19 and 20 count as system state, which adds the requirement that the subclient be
      // an SR subclient.
      if ((appId == 19) || (appId == 20)) {
        systemState = true;
      }
      else {
        systemState = false;
      }
      // Only Unix subclient nodes can get OneTouch.
      if (!(compData.getGenericData().getSubClientNode() instanceof UnixSubClientNode)) break;
      if (systemState) {
        if (!compData.getOneTouchRecoveryPanelData()
          .getIsSRSubclient()) break;
      }
      // The tab needs OneTouch support plus either the Linux 64-bit OS check or BMR support.
      // Failing either part ends the case.
      if ((!SubClientDataHelper.isOneTouchTabSupported(compData)) || ((!SubClientDataHelper.showOneTouchForLinux64OS(compData)) && 
        (!SubClientDataHelper.isBMRSupported(compData.getContext(), clientId)))) break;
      // Version 10+ clients also need the FS advanced option; older clients do not.
      if (is10OrMoreRecentClient) {
        if (SubClientDataHelper.isFSadvancedOptionInstalledOnFileSystemAgent(compData.getContext(), clientId, appId)) {
          tabs.add(GenericFactory.Tab.OneTouch);
        }

      }
      else tabs.add(GenericFactory.Tab.OneTouch);

      break;
    case OfhFailureActions: 
      // Only Windows file system subclients on clients below version 10 get this tab. A clientId
      // of 0 excludes it.
      if ((GUIMessage.isWindowsFileSystemIDA(appId)) && (clientId != 0) && 
        (!compData.getGenericData().isDDBSubclient()) && 
        (!compData.getGenericData().isRefCopySubclient()) && 
        (!is10OrMoreRecentClient)) {
        tabs.add(GenericFactory.Tab.OfhFailureActions);
      }
      break;
    case DataAccessNodes: 
      // Only appId 64 subclients whose node reports one of the seven listed cluster types get this
      // tab.
      if (appId == 64) {
        DistributedClusterType type = 
          compData.getGenericData()
          .getSubClientNode().getType();
        if ((type == DistributedClusterType.HADOOP) || (type == DistributedClusterType.GPFS) || (type == DistributedClusterType.UXFS) || (type == DistributedClusterType.WINFS) || (type == DistributedClusterType.GLUSTERFS) || (type == DistributedClusterType.MONGODB) || (type == DistributedClusterType.LUSTREFS))
        {
          tabs.add(GenericFactory.Tab.DataAccessNodes);
        }
      }
      break;
    case IbmDrConfig: 
      if (SubClientDataHelper.isIseriesDRSubclient(compData.getGenericData().getSubClientNode())) {
        tabs.add(GenericFactory.Tab.IbmDrConfig);
      }
      break;
    case PolicyAssociation: 
      // Every condition must hold: file policy enabled, a file system app other than 64, a version
      // 11+ client, V2 indexing, and no archiving, block-level backup, snap, DDB, reference copy
      // or indexing backup use.
      if ((Utilities.isFilePolicyEnabled()) && 
        (GUIMessage.isFileSystemIDA(appId)) && 
        (appId != 64) && 
        (!node.isIndexingBackupSubClient()) && 
        (!compData.getGenericData().isDDBSubclient()) && 
        (ClientsUtil.getInstance(compData.getContext()).is11OrMoreRecentClient(clientId)) && 
        (!compData.getRulesPanelData().isEnableArchiving()) && 
        (!node.isUseBlockLevelBackups()) && 
        (!compData.getGenericData().isSnapOptionEnabled()) && 
        (!compData.getGenericData().isRefCopySubclient()) && 
        (GUIMessage.isV2IndexingClient(node.getContext(), node.getBackupSetId(), node.getParent())))
        tabs.add(GenericFactory.Tab.PolicyAssociation);
      break;
    case BackupConfiguration: 
      // The client must be NAS or a non-NDMP filer, and the app must be 33 or 29.
      if (((ClientsUtil.getInstance(compData.getContext()).isNasClient(clientId)) || (ClientsUtil.getInstance(compData.getContext()).isNonNdmpFilerClient(clientId))) && 
        ((compData.getApplicationId() == 33) || (compData.getApplicationId() == 29)))
      {
        tabs.add(GenericFactory.Tab.BackupConfiguration);
      }
      break;
    case CassandraContent: 
      // This is the mirror of the Cassandra exclusion in the Content case.
      if ((Utilities.isConsoleKeyEnabled("bEnableCassandraBrowse")) && 
        (SubClientDataHelper.isCassandra(compData))) {
        tabs.add(GenericFactory.Tab.CassandraContent);
      }
      break;
    case DDBPathsContent: 
      // DDB subclients get this tab only when DDB subclient configuration is enabled for the
      // context.
      if ((compData.getGenericData().isDDBSubclient()) && 
        (Util.isConfigureDDBSubclientsEnabled(compData.getContext()))) {
        tabs.add(GenericFactory.Tab.DDBPathsContent);
      }
      break;
    case NSAutoMountCommandOptions: 
      if ((SubClientDataHelper.isNSAutoMountEnabled(compData.getGenericData().getSubClientNode())) && 
        (compData.getApplicationId() == 29)) {
        tabs.add(GenericFactory.Tab.NSAutoMountCommandOptions);
      }
      break;
    case Index: 
      // New subclients never get the Index tab, even on a file system or NAS app that supports it.
      if (((GUIMessage.isFileSystemIDA(appId)) || (GUIMessage.isNasAppType(appId))) && 
        (!compData.isNewSubClient()) && (SubClientDataHelper.isSCIndexTabSupported(compData.getSubClientNode())))
        tabs.add(GenericFactory.Tab.Index);
      break;
    default: 
      // The assert only fires when assertions are enabled with -ea. Otherwise an unhandled tab
      // leaves the list unchanged.
      assert (false);
      break;
    }
  }
}
